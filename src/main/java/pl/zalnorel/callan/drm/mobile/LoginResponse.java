/*
 * Plain holder of id, dig and serverToken with getters and setters; id is a boxed Long, so it and
 * both strings stay null until set.
 */
package pl.zalnorel.callan.drm.mobile;

public class LoginResponse {
    private Long id;
    private String dig;
    private String serverToken;

    public String getServerToken() {
        return serverToken;
    }

    public void setServerToken(String serverToken) {
        this.serverToken = serverToken;
    }

    public String getDig() {
        return dig;
    }

    public void setDig(String dig) {
        this.dig = dig;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
