/*
 * A fragment that inflates one of two layouts depending on the message it was created with.
 * newInstance stores the message in its arguments, and onCreateView reads it back. For
 * "FragmentAction" it builds a DashboardController, otherwise a MemoryInfoPanel, and registers
 * that object with CallbackRegistry.
 */
package com.lorvono.master.antivirus.main.dashboard;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.callbacks.CallbackRegistry;

public final class HomeFragment extends Fragment {

    private Context context;
    DashboardController dashboard;
    MemoryInfoPanel infoPanel;
    /**
     * Fragments must be created through this factory, since onCreateView reads the message from
     * the arguments and throws without them.
     */
    public static final HomeFragment newInstance(String message) {
        HomeFragment f = new HomeFragment();
        Bundle bdl = new Bundle(1);
        bdl.putString("EXTRA_MESSAGE", message);
        f.setArguments(bdl);
        return f;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("PO(fCreator)", "onCreateView");
        String message = getArguments().getString("EXTRA_MESSAGE");

        // The context comes from the container, so a non-null parent is required.
        context = container.getContext();
        View v;
        // Any other message, including null-free variants in a different case, gets the info
        // layout; a null message throws here.
        if (message.equals("FragmentAction")) {
            v = inflater.inflate(R.layout.fragment_action, container, false);
            dashboard = new DashboardController(context, v, this);
            CallbackRegistry.registerStatus(dashboard);
        } else {
            v = inflater.inflate(R.layout.fragment_info, container, false);
            infoPanel = new MemoryInfoPanel(context, v);
            CallbackRegistry.registerMain(infoPanel);
        }
        return v;
    }
}
