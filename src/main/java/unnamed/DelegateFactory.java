/*
 * Builds the lists of list-row delegates for the home page in one of two device styles. The two
 * lists differ only in the first entry: the few-style or the multi-style device delegate. Both
 * then hold the same tip delegates in the same order: empty tip, share tip, last tip.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;

import com.tuya.smart.homepage.view.base.adapter.NaEmptyTipDelegate;
import com.tuya.smart.homepage.view.base.adapter.NaShareTipDelegate;
import com.tuya.smart.homepage.view.classic.adapter.nativedelegate.NaFewStyleDevDelegate;
import com.tuya.smart.homepage.view.classic.adapter.nativedelegate.NaMultiStyleDevDelegate;

import java.util.ArrayList;
import java.util.List;

public final class DelegateFactory {
    /**
     * Each call builds new delegate instances, so two lists never share a delegate; every delegate
     * gets the same inflater and context.
     */
    public static List<HomeUIDelegate> createFewStyleDelegates(Context context, LayoutInflater layoutInflater){
        List<HomeUIDelegate> delegates=new ArrayList<>();
        delegates.add(new NaFewStyleDevDelegate(layoutInflater,context));
        delegates.add(new NaEmptyTipDelegate(layoutInflater,context));
        delegates.add(new NaShareTipDelegate(layoutInflater,context));
        delegates.add(new LastTipDelegate(layoutInflater,context));
        return delegates;
    }

    public static List<HomeUIDelegate> createMultiStyleDelegates(Context context, LayoutInflater layoutInflater){
        List<HomeUIDelegate> delegates=new ArrayList<>();
        delegates.add(new NaMultiStyleDevDelegate(layoutInflater,context));
        delegates.add(new NaEmptyTipDelegate(layoutInflater,context));
        delegates.add(new NaShareTipDelegate(layoutInflater,context));
        delegates.add(new LastTipDelegate(layoutInflater,context));
        return delegates;
    }
}
