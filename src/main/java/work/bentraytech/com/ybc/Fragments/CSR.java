/*
 * Displays the fragment_csr layout: onCreateView inflates it and returns it, and onViewCreated
 * only defers to the superclass.
 */
package work.bentraytech.com.ybc.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import work.bentraytech.com.ybc.R;

public class CSR extends Fragment {


    public CSR() {
        // Required empty public constructor
    }



    /**
     * Passing false returns the view unattached, and the fragment framework adds it to the
     * container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_csr, container, false);
    }

    private void findViewById(View view) {


    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
