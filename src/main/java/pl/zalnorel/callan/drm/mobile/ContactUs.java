/*
 * Holds the sender's email and the message text of one contact form submission, and checks neither
 * value.
 */
package pl.zalnorel.callan.drm.mobile;

/**
 * A message sent through the contact form.
 */
public class ContactUs {
    private String email;
    private String content;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
