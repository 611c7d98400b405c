/*
 * Orders splash ads by the numeric value of their ids, so sorting puts the smallest id first.
 */
package unnamed;

import com.tuya.smart.splash.bean.SplashAdBean;

import java.util.Comparator;

public class SplashAdIdComparator implements Comparator {
    public SplashAdIdComparator() {
    }
    @Override
    public int compare(Object object1, Object object2) {// 实现接口中的方法
        try {
            SplashAdBean bean1 = (SplashAdBean) object1;
            SplashAdBean bean2 = (SplashAdBean) object2;
            // Ids are parsed as numbers, so 9 sorts before 10; a parse or cast failure is printed,
            // and the pair is then ordered first before second.
            Double id1 = Double.valueOf(bean1.getId());
            Double id2 = Double.valueOf(bean2.getId());
            if (id1 > id2) {
                return 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
}
