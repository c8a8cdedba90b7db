/*
 * Serializable version-check reply read by the splash screen. It holds an error string, a version
 * block with minimum version, last version and URL, and a feedback block with a show flag and URL.
 * The splash treats a non-null error or a null version block as a server error, and a null
 * feedback block as no review request.
 */
package it.calcio.model;

import java.io.Serializable;

public class objCheckVersion implements Serializable{

    String error;
    CheckVersion checkVersion;
    RequestFeedback requestFeedback;

    public CheckVersion getCheckVersion() {
        return checkVersion;
    }

    public RequestFeedback getRequestFeedback() {
        return requestFeedback;
    }

    public String getError() {
        return error;
    }

    /**
     * Non-static inner class: each instance refers to its enclosing objCheckVersion, and creating
     * one needs an outer instance.
     */
    public class CheckVersion{

        String minimumVersion, lastVersion, url;

        public CheckVersion(String newMinimumVersion, String newLastVersion, String newUrl){
            this.minimumVersion = newMinimumVersion;
            this.lastVersion = newLastVersion;
            this.url = newUrl;
        }

        public String getMinimumVersion() {
            return minimumVersion;
        }

        public String getLastVersion() {
            return lastVersion;
        }

        public String getUrl() {
            return url;
        }
    }

    public class RequestFeedback{

        /**
         * A Boolean object that may be null; the splash shows its review dialog only when this
         * equals Boolean.TRUE.
         */
        Boolean showFeedbackAlert;
        String url;

        public RequestFeedback(Boolean newShowFeedbackAlert, String newUrl){
            this.showFeedbackAlert = newShowFeedbackAlert;
            this.url = newUrl;
        }

        public Boolean getShowFeedbackAlert() {
            return showFeedbackAlert;
        }

        public String getUrl() {
            return url;
        }
    }


}
