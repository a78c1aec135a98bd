/*
 * Holds the data of one file record as plain mutable properties: its name, media type, size,
 * external URL, owning person, the people and learning units listed as readers, a permission flag,
 * a list of authority strings and a code string. Every accessor only reads or writes its field,
 * with no checks or copying, so whoever fills an instance decides which fields are set.
 */
package pl.zalnorel.callan.casa.web.api.casa;

import java.util.List;

public class ApiFile extends ApiBase {
    private String name;
    private String mediatype;
    /**
     * Boxed Long, so size stays null until set, unlike the primitive flag below.
     */
    private Long size;
    private String externalUrl;
    private ApiPerson owner;
    /**
     * Both reader lists are stored by reference, so changing a list after passing it to its setter
     * also changes what the getter returns.
     */
    private List<ApiPerson> readers;
    private List<ApiLearningUnit> unitReaders;
    /**
     * Primitive boolean, so it reads false until set, and its getter takes the isX form
     * isHasPermission.
     */
    private boolean hasPermission;
    private List<String> authorities;
    private String secretCode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMediatype() {
        return mediatype;
    }

    public void setMediatype(String mediatype) {
        this.mediatype = mediatype;
    }

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public String getExternalUrl() {
        return externalUrl;
    }

    public void setExternalUrl(String externalUrl) {
        this.externalUrl = externalUrl;
    }

    public ApiPerson getOwner() {
        return owner;
    }

    public void setOwner(ApiPerson owner) {
        this.owner = owner;
    }

    public List<ApiPerson> getReaders() {
        return readers;
    }

    public void setReaders(List<ApiPerson> readers) {
        this.readers = readers;
    }

    public List<ApiLearningUnit> getUnitReaders() {
        return unitReaders;
    }

    public void setUnitReaders(List<ApiLearningUnit> unitReaders) {
        this.unitReaders = unitReaders;
    }

    public boolean isHasPermission() {
        return hasPermission;
    }

    public void setHasPermission(boolean hasPermission) {
        this.hasPermission = hasPermission;
    }

    public List<String> getAuthorities() {
        return authorities;
    }

    public void setAuthorities(List<String> authorities) {
        this.authorities = authorities;
    }

    public String getSecretCode() {
        return secretCode;
    }

    public void setSecretCode(String secretCode) {
        this.secretCode = secretCode;
    }
}
