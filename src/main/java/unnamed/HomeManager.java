package unnamed;

import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;

/** The current home's data, as the home SDK keeps it. */
public class HomeManager {
    /**
     * One instance, created eagerly. It holds no state.
     */
    private static final HomeManager INSTANCE = new HomeManager();

    public static HomeManager getInstance() {
        return INSTANCE;
    }

    /** The current home, or null before it is loaded. */
    public HomeBean getHomeBean() {
        AbsFamilyService familyService = (AbsFamilyService) AppContextHolder.getInstance().findService(AbsFamilyService.class.getName());
        // Looked up afresh on every call. Also null when the family service is missing.
        return familyService == null ? null : TuyaHomeSdk.getDataInstance().getHomeBean(familyService.getCurrentHomeId());
    }
}
