/*
 * Installs a process-wide handler for uncaught exceptions that shows the stack trace as a long
 * Toast and then ends the process. init must run first: it stores the context and the previous
 * default handler, then registers the singleton. On a crash, uncaughtException calls
 * handleException. That gathers version and Build fields into deviceInfo, turns the throwable into
 * text through getStackTrace and shows it from a new Looper thread. After the pauses the process
 * is killed.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

import com.tuya.smart.android.common.utils.L;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * <P>UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,并以Toast显示错误信息</P>
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static String TAG = "MyCrash";

    /**
     * Eager singleton; the private constructor keeps it the only instance.
     */
    private static CrashHandler INSTANCE = new CrashHandler();

    //系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler defaultHandler;

    //上下文环境，用来获取应用信息
    private Context context;

    //用来存储设备信息
    private Map<String, String> deviceInfo = new HashMap<String, String>();

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * <P>初始化方法</P>
     *
     * @param context 当前上下文
     */
    public void init(Context context) {
        // Used later by collectDeviceInfo and by the Toast, so these need init to have run before
        // any crash is handled.
        this.context = context;
        //获取默认的异常处理句柄，以便让其处理异常
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        //设置本handler为默认的异常处理句柄，用来接管未捕获异常
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // handleException returns false only for a null throwable, so the previous handler is
        // reached only then and only if one existed. In every other case the code waits 3 more
        // seconds, kills its own process and calls System.exit as a further exit step.
        if (!handleException(e) && defaultHandler != null) {
            //若异常未自己处理则交给系统
            defaultHandler.uncaughtException(t, e);
        } else {
            //若有自己的处理机制则延迟
            SystemClock.sleep(3000);
            //退出应用
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    /**
     * <P>自定义异常处理方法</P>
     *
     * @param ex 抛出的Throwable
     * @return true: 异常已经被处理  false: 未处理
     */
    private boolean handleException(Throwable ex) {
        if (ex == null)
            return false;
        // Any exception while collecting or showing is printed and still counts as handled, so the
        // method returns true for every non-null throwable.
        try {
            //采集机器信息
            collectDeviceInfo(context);
            //异常信息
            final String stackTrace = getStackTrace(ex);
            /*以Toast的方式显示异常信息*/
            new Thread() {
                @Override
                public void run() {
                    Looper.prepare();
                    Toast.makeText(context, stackTrace, Toast.LENGTH_LONG).show();
                    Looper.loop();
                }
            }.start();
            //延迟，让Toast有时间显示
            SystemClock.sleep(3000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * <P>采集错误的设备信息和应用程序信息</P>
     *
     * @param context 当前上下文
     */
    public void collectDeviceInfo(Context context) {
        // Results go into the shared deviceInfo map, so the values of a later call overwrite those
        // of an earlier one under the same key.
        try {
            //获取应用PackageManager实例
            PackageManager pm = context.getPackageManager();
            //获取PackageInfo包含有关应用Package的整体信息
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            // A null versionName becomes the text null through the string concatenation rather
            // than failing.
            if (pi != null) {
                //获取应用版本名称
                String versionName = pi.versionName + "";
                //获取应用版本号
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            L.e(TAG, "an error occured when collect package info" + e);
        }
        //获取Build所有声明的Field属性内容
        Field[] fields = Build.class.getDeclaredFields();
        //遍历获取的Field属性内容
        for (Field field : fields) {
            // Each Build field is read as a static field in its own try. A field that fails,
            // including one whose null value throws on toString, is logged and skipped without
            // losing the rest.
            try {
                //参数true为打破访问限制而反射
                field.setAccessible(true);
                //field.get(null)取出对应Field属性内容，解析Field在实例中的值
                deviceInfo.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
                L.e(TAG, "an error occured when collect crash info" + e);
            }
        }
    }

    /**
     * <P>通过自定义StringWriter 和 PrintWriter 来获取错误信息</P>
     *
     * @param e 抛出异常信息
     * @return String 错误信息
     * @throws Exception Exception
     */
    private String getStackTrace(Throwable e) throws Exception {
        // An empty string comes back if writing the trace fails.
        String result = "";
        try {
            //自定义StringWriter
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            //向PrintWriter写出异常信息
            e.printStackTrace(printWriter);
            // Closing flushes the PrintWriter so the StringWriter holds the whole trace before it
            // is read.
            printWriter.close();
            result = writer.toString();
        } catch (Exception ex) {
            L.e(TAG, "an error occured while writing file..." + ex);
        }
        return result;
    }

}
