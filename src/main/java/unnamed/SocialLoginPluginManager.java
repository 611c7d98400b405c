/*
 * Loads the login plugins named in pluginClassNames once, when this class is initialized, and
 * keeps a map from a Class key to an instance. Each listed class is created by reflection and its
 * load() called; a class that is missing or fails is logged and skipped, so getPlugin returns null
 * for any key never registered.
 */
package unnamed;

import com.tuya.smart.android.common.utils.L;

import java.util.HashMap;

public class SocialLoginPluginManager {


    private static String[] pluginClassNames = {"com.tuya.smart.twitterlogin.TwitterPlugin"
            , "com.tuya.smart.facebook_login.FacebookPlugin"
    };

    private static final HashMap<Class, Object> plugins = new HashMap<Class, Object>(pluginClassNames.length);

    static {
        SocialLoginPluginManager.loadPlugins();
    }

    public static <T> T getPlugin(Class<T> pluginClass){
        return (T) plugins.get(pluginClass);
    }

    private static void loadPlugins(){

        for (String className : pluginClassNames){

            try {
                Class<?> aClass = Class.forName(className);
                SocialLoginPlugin plugin = (SocialLoginPlugin) aClass.newInstance();
                plugin.load();
                L.d("SocialLoginPluginManager","loadRouter");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (Exception e){
                e.printStackTrace();
            }

        }

    }

    public static abstract class  SocialLoginPlugin{

        /**
         * The only way entries enter the map; a later registration under the same Class replaces
         * the earlier one.
         */
        protected static void registerPlugin(Class pluginClass, Object instance){
            plugins.put(pluginClass, instance);
        }

        public abstract void load();
    }



}
