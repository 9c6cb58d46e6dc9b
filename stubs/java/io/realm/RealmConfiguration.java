// Stand-in for Realm's RealmConfiguration: names the Realm file (kept under the files dir given to Realm.init).
package io.realm;

public class RealmConfiguration {

    private final String mName;
    private final long mSchemaVersion;

    private RealmConfiguration(Builder builder) {
        mName = builder.mName;
        mSchemaVersion = builder.mSchemaVersion;
    }

    String getRealmFileName() {
        return mName;
    }

    long getSchemaVersion() {
        return mSchemaVersion;
    }

    public static class Builder {

        private String mName = "default.realm";
        private long mSchemaVersion;

        public Builder() {
        }

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            mName = filename;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            }
            mSchemaVersion = schemaVersion;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
