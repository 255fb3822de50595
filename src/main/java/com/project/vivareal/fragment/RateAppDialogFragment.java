/*
 * Bottom sheet asking the user to rate the app in the store. The title and text come from
 * Apptimize string variables, with built-in defaults used when no experiment value applies. The
 * store button opens the store through Navigation, logs a rating and dismisses the sheet, while
 * cancelling the sheet logs a refusal instead.
 */
package com.project.vivareal.fragment;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apptimize.ApptimizeVar;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.project.vivareal.R;
import com.project.vivareal.core.common.Navigation;
import com.project.vivareal.legacyAnalytics.AnalyticsManager;

public class RateAppDialogFragment extends BottomSheetDialogFragment {

    /**
     * Apptimize returns this default text unless an experiment supplies a value.
     */
    public static ApptimizeVar<String> rateAppTitleVar = ApptimizeVar.createString("rateAppTitle",
            "Obrigado!\nVocê também pode nos avaliar na loja");

    public static ApptimizeVar<String> rateAppDescriptionVar = ApptimizeVar.createString("rateAppDescription",
            "As avaliações na loja são muito importantes para continuarmos melhorando " +
                    "nosso aplicativo");

    public TextView titleView;
    public TextView descriptionView;

    /**
     * Runs on back press or a tap outside, not on the dismiss() called by the button, so each path
     * logs only one event.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        AnalyticsManager.getInstance().dontRateTheApp();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Cancelable, so back press and outside taps reach onCancel.
        setCancelable(true);
        final View view = inflater.inflate(R.layout.fragment_rate_dialog, container, false);
        titleView = view.findViewById(R.id.tv_title);
        descriptionView = view.findViewById(R.id.tv_text);
        titleView.setText(rateAppTitleVar.value());
        descriptionView.setText(rateAppDescriptionVar.value());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_rate_by_store).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A device without a store app is caught here; the rating is still logged and the
                // sheet still closes.
                try {
                    if (getActivity() != null) {
                        Navigation.Companion.navToStore(getActivity());
                    }
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }

                AnalyticsManager.getInstance().rateTheApp("listScreen");
                dismiss();
            }
        });
    }
}
