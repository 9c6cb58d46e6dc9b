/*
 * Carries the uploaded files as a list in Data, each with its form ID, upload ID, file name,
 * stored path and model code and name.
 */
package com.belnelia.doctorstudio.model.wrapper.response;

import java.util.List;

public class UploadPortraitResponse extends BaseResponse {

    public List<AvatarEntity> Data;

    public static class AvatarEntity {
        public String FormId;
        public String FileUploadid;
        public String FileName;
        public String FilePath;
        public String ModelCode;
        public String ModelName;
    }
}
