package com.belnelia.doctorstudio.model.entities;

/**
 * 上传凭证: the temporary (STS) credentials OssUtil hands to the OSS client
 */
public class UploadToken {
    private String AccessKeyId;
    private String AccessKeySecret;
    private String SecurityToken;

    public String getAccessKeyId() {
        return AccessKeyId;
    }

    public String getAccessKeySecret() {
        return AccessKeySecret;
    }

    public String getSecurityToken() {
        return SecurityToken;
    }
}
