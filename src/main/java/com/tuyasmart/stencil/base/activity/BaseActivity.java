package com.tuyasmart.stencil.base.activity;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.tuyasmart.stencil.R;

/**
 * Base of the app's pages: an AppCompat activity with the toolbar helpers the pages call. A page whose
 * layout holds a view with id "toolbar_top_view" gets it as its toolbar in initToolbar().
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Null until initToolbar() finds it; every helper below does nothing while it is null.
     */
    protected Toolbar mToolBar;
    /** The page's own content view, where a page keeps it. */
    protected View mPanelTopView;

    /**
     * Call after setContentView(). A toolbar already set is kept; a layout without
     * toolbar_top_view leaves it null.
     */
    protected void initToolbar() {
        if (mToolBar == null) {
            mToolBar = findViewById(R.id.toolbar_top_view);
        }
    }

    public Toolbar getToolBar() {
        return mToolBar;
    }

    /**
     * The activity title is set too, so a page without a toolbar still gets it.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (mToolBar != null) {
            mToolBar.setTitle(title);
        }
    }

    protected void setToolBarColor(int color) {
        if (mToolBar != null) {
            mToolBar.setBackgroundColor(color);
        }
    }

    protected void setDisplayHomeAsUpEnabled() {
        setDisplayHomeAsUpEnabled(R.drawable.tysmart_back, null);
    }

    /**
     * A null listener makes the arrow run onBackPressed(), which a page may override.
     */
    protected void setDisplayHomeAsUpEnabled(int iconResId, final View.OnClickListener listener) {
        if (mToolBar == null) {
            return;
        }
        mToolBar.setNavigationIcon(iconResId);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                } else {
                    onBackPressed();
                }
            }
        });
    }

    protected void setMenu(int menuResId, Toolbar.OnMenuItemClickListener listener) {
        if (mToolBar != null) {
            // Cleared first, so a second call replaces the items rather than adding to them.
            mToolBar.getMenu().clear();
            mToolBar.inflateMenu(menuResId);
            mToolBar.setOnMenuItemClickListener(listener);
        }
    }

    /** The page's name for logs and stats. */
    protected abstract String getPageName();
}
