/*
 * Base fragment that inflates the layout given to its constructor, stores the root view and the
 * container's context, then hands control to the subclass through doOnCreate. If the host activity
 * implements BackHandledListener, it learns which fragment is selected, both on creation and
 * whenever the fragment becomes visible to the user. Subclasses must answer onBackPressed. The
 * class also keeps one lazily created progress dialog and an isDestroy flag that subclasses can
 * read.
 */
package com.lanrelio.apps.android.medicineclassroom.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrelio.apps.android.medicineclassroom.common.IConstants;
import com.lanrelio.apps.android.medicineclassroom.view.ProgressViewDialog;
import com.lanrelio.apps.android.medicineclassroom.view.activity.LoginActivity;

import java.util.logging.Logger;

/**
 * The is all the Fragments base class.
 *
 */
public abstract class BaseFragment extends Fragment{

    protected View view;
	protected Context context = getActivity();
    protected final Logger logger = Logger.getLogger(BaseFragment.class.getSimpleName());
    protected ProgressViewDialog progressViewDialog;
    protected boolean isDestroy = false;
    /**
     * This is the layout inflated in onCreateView. The no-argument constructor leaves it 0, so
     * subclasses using that constructor must set it before the view is created.
     */
    protected int resource;
    protected BackHandledListener backHandledListener;

	/**
	 * Construct a BaseFragment with default layout.
	 */
    protected BaseFragment() {
		// Every instance applies IConstants.configLevel to this logger, which Logger.getLogger
		// shares for the same name.
		logger.setLevel(IConstants.configLevel);
	}

	/**
	 * Construct a BaseFragment with specify layout.
	 * @param resource layout to be inflated.
	 */
	protected BaseFragment(int resource) {
		logger.setLevel(IConstants.configLevel);
		this.resource =resource;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getActivity() instanceof BackHandledListener) {
			this.backHandledListener = (BackHandledListener)getActivity();
			// A pager can mark its first page visible before it is attached, when there was no
			// listener yet, so that page registers here.
			if (getUserVisibleHint()) {
				backHandledListener.setSelectedFragment(this);
			}
		}
	}

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The fragment is reported only when it becomes visible and only after onCreate has found
        // the listener.
        if (isVisibleToUser && backHandledListener != null) {
            backHandledListener.setSelectedFragment(this);
        }
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(resource, container, false);
        // Replaces the field's initial value with the container's context, which
        // showProgressDialog() uses. container must be non-null here.
        context = container.getContext();
		
		// Runs after view is set, so subclass code can already use findViewById.
		doOnCreate(savedInstanceState);
		return view;
	}

	/**
	 * same as View.findViewById(int id);
	 */
	public View findViewById(int id){
		// Valid only after onCreateView has set view.
		return view.findViewById(id);
	}
	
	/**
	 * You should overwrite this method if your fragment need a user login.
	 * @return true if user logined.
	 */
	protected boolean isLogin(){
		return true;
	}
	
	/**
	 * Need a user login.
	 */
	protected void toLogin(){
		startActivity(new Intent(getActivity(), LoginActivity.class));
	}

	protected abstract void doOnCreate(Bundle savedInstanceState);

	protected void showProgressDialog(){
        if (progressViewDialog == null){
            progressViewDialog = new ProgressViewDialog(context);
        }
        progressViewDialog.showProgressDialog();
    }

	protected void showProgressDialog(Context context){
        // The passed context is used only when no dialog exists yet; later calls reuse the first
        // dialog.
        if (progressViewDialog == null){
            progressViewDialog = new ProgressViewDialog(context);
        }
        progressViewDialog.showProgressDialog();
    }

    protected void setProgressDialogIsSuccess(boolean isSuccess){
        // Uses the dialog directly, so a showProgressDialog call must come first.
        progressViewDialog.setIsSuccess(isSuccess);
    }
	
	protected void dismissProgressDialog(){
        if (progressViewDialog == null){
            progressViewDialog = new ProgressViewDialog(context);
        }
        if ( progressViewDialog.isShowing()){
            progressViewDialog.dismissProgressDialog();
        }
    }

    @Override
    public void onDestroy() {
        isDestroy = true;
        super.onDestroy();
    }

    @Override
    public void onStart() {
        isDestroy = false;
        super.onStart();
    }

    public interface BackHandledListener {
        public void setSelectedFragment(BaseFragment selectedFragment);
        }
    public abstract boolean onBackPressed();

}
