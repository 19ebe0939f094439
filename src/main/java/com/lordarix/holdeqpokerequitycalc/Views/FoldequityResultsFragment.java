/*
 * Computes and shows the fold-equity figures for one form submission. setFormData derives fold
 * equity, needed fold equity, villain pot odds and expected values straight from the form fields
 * and paints them. In advanced mode the equity and EV fields show a placeholder until
 * onSetResultVsCall and onSetResultVsRaise deliver sampled equities, which are folded into
 * sample-weighted running averages. clearAll resets those averages and the form data and blanks
 * every view, so it runs before a new calculation. The views must be inflated before any public
 * method is called.
 */
package com.lordarix.holdeqpokerequitycalc.Views;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordarix.holdeqpokerequitycalc.Controllers.StaticMethods;
import com.lordarix.holdeqpokerequitycalc.Model.DataFromForm;
import com.lordarix.holdeqpokerequitycalc.Model.FoldeqResult;
import com.lordarix.holdeqpokerequitycalc.R;

public class FoldequityResultsFragment extends Fragment {

    private static final String TAG = "FoldResultFragment";

    View mView;

    private TextView foldEquityTv, neededFoldEquityTv, villainPotOddsTv, equityVsCallTv, equityVs3betTv,
            foldExpectedValueTv, expectedValueTv;

    DataFromForm formData;

    /**
     * Running sample-weighted averages of the equity against the calling and raising ranges;
     * callSample and raiseSample hold the total weight collected so far.
     */
    float resultVsCall, resultVsRaise;

    int callSample, raiseSample;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_foldequity_results, container, false);

        initializeViews();

        return mView;
    }

    private void initializeViews() {
        foldEquityTv = (TextView) mView.findViewById(R.id.text_foldequity_result);
        neededFoldEquityTv = (TextView) mView.findViewById(R.id.text_foldequity_needed);
        villainPotOddsTv = (TextView) mView.findViewById(R.id.text_villain_potodds);
        equityVsCallTv = (TextView) mView.findViewById(R.id.text_equity_call);
        equityVs3betTv = (TextView) mView.findViewById(R.id.text_equity_3bet);
        foldExpectedValueTv = (TextView) mView.findViewById(R.id.text_foldexpectedvalue_result);
        expectedValueTv = (TextView) mView.findViewById(R.id.text_expectedvalue_result);
    }

    //=====================================Set result in ui
    public void paintResultToView(FoldeqResult data) {
        foldEquityTv.setText(getStringPercent(data.foldEquity));
        neededFoldEquityTv.setText("> " + getStringPercent(data.neededFoldEquity));
        villainPotOddsTv.setText(getStringPercent(data.villPotOdds));
        foldExpectedValueTv.setText(getStringTwoDigitsAfterDot(data.foldExpectedValue));

        // Advanced mode shows a not-set placeholder until equity results arrive. Simple mode
        // points to advanced mode for equities and shows the expectedValue computed from
        // formData.heroEquity, which stays -1 when heroEquity was -1.
        if(data.advanced) {
            equityVsCallTv.setText(getString(R.string.not_set));
            equityVs3betTv.setText(getString(R.string.not_set));
            expectedValueTv.setText(getString(R.string.not_set));
        } else {
            equityVsCallTv.setText(getString(R.string.in_advanced));
            equityVs3betTv.setText(getString(R.string.in_advanced));
            expectedValueTv.setText(getStringTwoDigitsAfterDot(data.expectedValue));
        }


    }

    public void setFormData(DataFromForm formData) {
        this.formData = formData;
        // formData is kept because onSetResultVsCall later recomputes the expected value from it.
        paintResultToView(getFoldeqResult(formData));
    }

    //KALKULACJE==========
    @NonNull
    private FoldeqResult getFoldeqResult(DataFromForm formData) {
        // Example: pot 100, bet 50, villainCall 0.3, villain3bet 0.1 and villainChips 20 give
        // foldEquity 0.6, neededFoldEquity 50/150 ≈ 0.333, potOdds (50-20)/150 = 0.2 and
        // expectedValueFold 100*0.6 - 0.4*50 = 40.
        float foldEquity = 1 - formData.villainCall - formData.villain3bet;
        float neededFoldEquity = (float) formData.betSize / (formData.potSize + (float) formData.betSize);
        float potOdds = ((float) formData.betSize - formData.villainChips) / ((float) formData.betSize + formData.potSize);
        float expectedValueFold = formData.potSize * foldEquity - (1 - foldEquity) * formData.betSize;
        // Chips the villain still has to add to call the bet, which is 30 in the example.
        float villainNeedToAdd = formData.betSize - formData.villainChips;

        //ADVANCED==========sprawdzenie czy simple czy advanced
        float expectedValue = -1;
        // A heroEquity of -1 means no equity was given, and the expected value then stays -1. With
        // heroEquity 0.5 the example gives 60 + 0.3*130*0.5 - 0.3*50*0.5 - 0.1*50 = 67.
        if (formData.heroEquity != -1) {
            expectedValue = formData.potSize * foldEquity + formData.villainCall * (formData.potSize + villainNeedToAdd) * formData.heroEquity - formData.villainCall * formData.betSize * (1 - formData.heroEquity) - formData.villain3bet * formData.betSize;
        }

        return new FoldeqResult(formData.advanced, expectedValue, expectedValueFold, foldEquity, neededFoldEquity, potOdds);
    }

    //HELPERY==========
    private String getStringPercent(float f) {
        // Inputs are fractions, so 0.6 is passed on as 60.
        return StaticMethods.formatFloatToStringPercent(f * 100);
    }

    private String getStringTwoDigitsAfterDot(float f) {
        // Formats with the default locale, so the decimal separator may be a comma.
        return String.format("%.2f", f);
    }

    //call range result
    public void onSetResultVsCall(float result, int sample) {
        // running average weighted by sample size
        resultVsCall = (resultVsCall * callSample + sample * result) / (callSample + sample);
        // Example: an average of 0.4 over 10000 samples plus a new result of 0.5 over 10000 gives
        // 0.45, and callSample becomes 20000.
        callSample += sample;

        equityVsCallTv.setText(getStringPercent(resultVsCall));

        //=============EXPECTED VALUE
            //(PULA * FOLDEQUITY + PULA + CHIPSY VILLA DO PONOWIENIA  * HERO EQUITY VS CALL - CHIPSY DO CALLA * 1 - EQUITY)
        float foldEquity = 1 - formData.villainCall - formData.villain3bet;
        float villainNeedToAdd = formData.betSize - formData.villainChips;
        // Requires formData from setFormData; the expected value is recomputed from the averaged
        // equity each time a result arrives.
        float expectedValue = calculateExpectedValue(resultVsCall,foldEquity,villainNeedToAdd);

        expectedValueTv.setText(getStringTwoDigitsAfterDot(expectedValue));


    }

    /**
     * Same formula as in getFoldeqResult, with heroEquity replaced by the averaged equity against
     * the calling range.
     */
    private float calculateExpectedValue(float heroEquity, float foldEquity, float villNeedToAdd) {
        return formData.potSize * foldEquity + formData.villainCall * (formData.potSize + villNeedToAdd) * heroEquity - formData.villainCall * formData.betSize * (1 - heroEquity) - formData.villain3bet * formData.betSize;
    }

    //3bet range result
    public void onSetResultVsRaise(float result, int sample) {
        // Only the displayed equity changes here; the expected value depends on the calling-range
        // equity alone.
        resultVsRaise = (resultVsRaise * raiseSample + sample * result) / (raiseSample + sample);
        raiseSample += sample;

        equityVs3betTv.setText(getStringPercent(resultVsRaise));
    }

    //==
    public void clearAll() {
        // Zeroing the weights starts a fresh average for the next run.
        resultVsCall = 0;
        resultVsRaise = 0;
        callSample = 0;
        raiseSample = 0;
        formData = null;
        clearViews();
    }

    private void clearViews() {
        foldEquityTv.setText("");
        neededFoldEquityTv.setText("");
        villainPotOddsTv.setText("");
        equityVsCallTv.setText("");
        equityVs3betTv.setText("");
        foldExpectedValueTv.setText("");
        expectedValueTv.setText("");
    }

}
