// Stand-in for Realm's RealmConfiguration: names the Realm file (kept under the files dir given to Realm.init).
package io.realm;

public class RealmConfiguration {

    private final String mName;

    private RealmConfiguration(Builder builder) {
        mName = builder.mName;
    }

    String getRealmFileName() {
        return mName;
    }

    public static class Builder {

        private String mName = "default.realm";

        public Builder() {
        }

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            mName = filename;
            return this;
        }

        /** The drafts have one schema, so the version is not kept. */
        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
