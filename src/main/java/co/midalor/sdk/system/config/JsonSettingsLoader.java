/*
 * Reads a flat JSON object of settings and copies its entries into RaveSettings. It uses the
 * stream given to the constructor when there is one, and otherwise the app's raw resource named
 * "config". Parse, mapping, missing-resource and I/O failures are logged and swallowed, so
 * loadSettings does not throw for them. Such a failure leaves RaveSettings untouched, because
 * nothing is stored until the whole document has been read.
 */
package co.midalor.sdk.system.config;

import android.content.Context;
import android.content.res.Resources;

import co.midalor.sdk.RaveSettings;
import co.midalor.util.logger.RaveLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class JsonSettingsLoader implements SettingsLoader {

    private static final String TAG = "JsonSettingsLoader";
    private Context context;
    private InputStream stream;

    public JsonSettingsLoader(final Context context, InputStream stream) {
        this.context = context;
        this.stream = stream;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void loadSettings() {
        ObjectMapper mapper = new ObjectMapper();
        TypeReference<HashMap<String, Object>> typeRef = new TypeReference<HashMap<String, Object>>() {
        };

        try {
            InputStream inputStream;
            // A caller-supplied stream takes precedence; the resource lookup runs only when none
            // was given.
            if (stream != null) {
                inputStream = stream;
            } else {
                // getIdentifier returns 0 when no raw resource named config exists, and
                // openRawResource then throws Resources.NotFoundException, which is logged only at
                // debug level.
                inputStream = context.getResources().openRawResource(context.getResources().getIdentifier("config", "raw", context.getPackageName()));
            }
            // The top level must be a JSON object; an array or scalar there raises
            // JsonMappingException. Nested objects arrive as maps, so they are stored in their
            // toString form, such as {a=1}.
            HashMap<String, Object> settings = (HashMap<String, Object>) mapper.readValue(inputStream, typeRef);
            // Keys already set win, so the file only fills gaps. Every non-null value is stored via
            // toString(), so 5 becomes "5" and true becomes "true".
            for (String key : settings.keySet()) {
                if (!RaveSettings.isSet(key) && settings.get(key) != null) {
                    RaveSettings.set(key, settings.get(key).toString());
                }
            }
        } catch (JsonParseException e) {
            RaveLog.e(TAG, "Problem parsing config.json", e);
        } catch (JsonMappingException e) {
            RaveLog.e(TAG, "Problem parsing config.json", e);
        } catch (Resources.NotFoundException e) {
            RaveLog.d(TAG, "Rave JSON configuration file not found", e);
        } catch (IOException e) {
            RaveLog.e(TAG, "Error reading Rave JSON configuration file", e);
        }
    }
}
