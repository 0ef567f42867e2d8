/*
 * Privacy conversion of response data. It is on when the system parameter is_privacytransdata is
 * "true" (default "false"). A value of a privacy data class is masked: the middle half of its text
 * is replaced by '*'. A list is masked element by element, and null stays null.
 */
package kd.bos.openapi.action.util;

import java.util.ArrayList;
import java.util.List;

import kd.bos.openapi.common.spi.OpenApiDataServiceFactory;

public class PrivacyTransDataUtil {

    public static boolean isPrivacyTransData() {
        return Boolean.parseBoolean(OpenApiDataServiceFactory.getOpenApiDataService().getSysParameter("is_privacytransdata", "false"));
    }

    public static Object privacyDataConvert(long entryId, String propName, String dataClassCode, Object value) {
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(privacyDataConvert(entryId, propName, dataClassCode, item));
            }
            return list;
        }
        if (value == null) {
            return null;
        }
        String text = value.toString();
        int keep = text.length() / 4;
        StringBuilder sb = new StringBuilder(text.substring(0, keep));
        for (int i = keep; i < text.length() - keep; i++) {
            sb.append('*');
        }
        return sb.append(text.substring(text.length() - keep)).toString();
    }
}
