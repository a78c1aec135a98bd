// Stand-in for Spring for Android's HttpAuthentication, which spring-web lacks: the value of an Authorization header.
package org.springframework.http;

public abstract class HttpAuthentication {

    public abstract String getHeaderValue();
}
