package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.tuya.smart.mistbase.bean.MistConfigBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The style config, read once from a JSON file of the app's assets.
 */
public class MistConfigManager {
    private static final MistConfigManager INSTANCE = new MistConfigManager();
    private MistConfigBean config;

    public static MistConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return config != null;
    }

    /**
     * Not guarded against a second call: calling again reads the file again and replaces the
     * config.
     */
    public synchronized void init(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            // The whole asset is read into memory, 1024 bytes at a time, and then decoded as
            // UTF-8.
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            // The phone-binding template's name has no setter: it is read into its field.
            config = JSON.parseObject(out.toString("UTF-8"), MistConfigBean.class, Feature.SupportNonPublicField);
        } catch (IOException e) {
            // A missing or unreadable file fails loudly; config keeps its previous value, and so
            // does isInitialized.
            throw new IllegalStateException("no style config " + fileName, e);
        }
    }

    public MistConfigBean getConfig() {
        return config;
    }
}
