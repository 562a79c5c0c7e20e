/*
 * Displays the fragment_qa layout: onCreateView inflates it and hands it to the private
 * findViewById hook before returning it, and the lifecycle overrides only defer to the superclass.
 */
package work.bentraytech.com.ybc.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import work.bentraytech.com.ybc.R;

public class QA extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_qa, container, false);
        // The hook runs on the freshly inflated view before it is returned, and so before
        // onViewCreated is called.
        findViewById(view);

        return view;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    private void findViewById(View view) {

    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


}
