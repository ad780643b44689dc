/*
 * Response whose DataBean holds the five strings an upload client needs together: accessKeyId,
 * accessKeySecret, secretToken, ossEndpoint and ossBucket.
 */
package com.briladex.play.corenet.network.respbean;

import java.io.Serializable;

/**
 * Temporary OSS credentials and the bucket and endpoint to upload to.
 */
public class ConfigUploadRespBean extends BaseRespBean<ConfigUploadRespBean.DataBean> {

    private static final long serialVersionUID = 598676926749912692L;

    public static class DataBean implements Serializable {

        private static final long serialVersionUID = 8563254792375712001L;

        /**
         * The credentials are kept as plain strings with no expiry field, so nothing in this bean
         * tells when they stop working; each is null when missing.
         */
        private String accessKeyId;
        private String accessKeySecret;
        private String secretToken;
        /**
         * ossEndpoint and ossBucket are separate strings, stored as given with no format check,
         * and are null until set.
         */
        private String ossEndpoint;
        private String ossBucket;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public void setAccessKeyId(String accessKeyId) {
            this.accessKeyId = accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public void setAccessKeySecret(String accessKeySecret) {
            this.accessKeySecret = accessKeySecret;
        }

        public String getSecretToken() {
            return secretToken;
        }

        public void setSecretToken(String secretToken) {
            this.secretToken = secretToken;
        }

        public String getOssEndpoint() {
            return ossEndpoint;
        }

        public void setOssEndpoint(String ossEndpoint) {
            this.ossEndpoint = ossEndpoint;
        }

        public String getOssBucket() {
            return ossBucket;
        }

        public void setOssBucket(String ossBucket) {
            this.ossBucket = ossBucket;
        }
    }
}
