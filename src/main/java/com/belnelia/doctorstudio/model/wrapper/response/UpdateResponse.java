/*
 * Carries update information in Data: version number and ID, system code and name, description,
 * download URL, update time and a NeedUpdate flag. UpdateData compares versions by turning each
 * dotted version number into a single integer. This lets an UpdateData built from a local version
 * string be compared with one that came in a reply.
 */
package com.belnelia.doctorstudio.model.wrapper.response;

import java.io.Serializable;

public class UpdateResponse extends BaseResponse {

    public UpdateData Data;

    public static class UpdateData implements Serializable, Comparable {
        public String VersionNumber;

        public String VersionId;
        public String SysCode;
        public String SysName;
        public String VersionDesc;
        public String DownloadUrl;
        public String UpdateTime;
        public Object Remark;
        public Object ModifyBy;
        public int NeedUpdate;

        /**
         * Sets only VersionNumber, which is the only field that equals and compareTo read.
         */
        public UpdateData(String versionNumber) {
            this.VersionNumber = versionNumber;
        }

        /**
         * Two entries are equal when their VersionNumber strings match exactly; any object that is
         * not an UpdateData is unequal.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof UpdateData) {
                UpdateData data = (UpdateData) o;
                return this.VersionNumber.equals(data.VersionNumber);
            } else {
                return false;
            }
        }

        // Compares version numbers as integers with the dots removed
        @Override
        public int compareTo(Object another) {
            // Zero is returned for an argument that is not an UpdateData and for any version
            // number that fails to parse, so both cases rank as equal.
            int result = 0;
            if (another instanceof UpdateData) {
                try {
                    UpdateData upData = (UpdateData) another;
                    int currentA = Integer.parseInt(this.VersionNumber.replace(".", ""));
                    int targetA = Integer.parseInt(upData.VersionNumber.replace(".", ""));
                    // Example: "2.1.3" against "2.1.0" gives 213 - 210 = 3, and a positive result
                    // means this version ranks higher.
                    result = currentA - targetA;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            return result;
        }
    }
}
