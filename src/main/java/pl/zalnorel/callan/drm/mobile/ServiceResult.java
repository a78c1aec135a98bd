package pl.zalnorel.callan.drm.mobile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Envelope of most replies: the content on success, or an error message. Unknown properties are
 * ignored, so an error body with extra fields still yields its message.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServiceResult<T> {
    /**
     * On failure only errorMessage is expected, so check it before using the content.
     */
    private T content;
    private String errorMessage;

    public T getContent() {
        return content;
    }

    public void setContent(T content) {
        this.content = content;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
