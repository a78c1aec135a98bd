package pl.zalnorel.callan.callandigitalbooks.rest;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;

/**
 * JSON converter whose mapper skips response fields the local classes do not have, so the servers
 * may add fields without breaking the app.
 */
public class IgnoreMissingFieldsMappingJackson2HttpMessageConverter extends MappingJackson2HttpMessageConverter {

    public IgnoreMissingFieldsMappingJackson2HttpMessageConverter() {
        super();
        // Only this feature is set, on a new ObjectMapper. An unknown JSON property is then
        // skipped instead of failing the whole response.
        setObjectMapper(new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false));
    }

}
