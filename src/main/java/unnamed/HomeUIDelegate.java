/*
 * Base for the home list row delegates. Each holds an inflater, a context and the list presenter,
 * and receives the whole item list as its data.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;

import java.util.List;

public abstract class HomeUIDelegate extends BaseDelegate<List<IHomeUIItem>>{
    protected HomeListPresenter presenter;
    protected LayoutInflater inflater;
    protected Context context;
    public HomeUIDelegate(LayoutInflater inflater, Context context) {
        this.context=context;
        this.inflater=inflater;
    }

    /**
     * The cast means any presenter other than HomeListPresenter throws ClassCastException.
     */
    public void setPresenter(BasePresenter presenter) {
        this.presenter= (HomeListPresenter) presenter;
    }


    /**
     * Does nothing by default; subclasses may override it to reset their state.
     */
    public void onReset(){

    }
}
