/*
 * Shows a feedback screen whose button opens an email composer, addressed to the app's feedback
 * address and with the app name as subject. Binding in onCreateView wires the button to
 * sendFeedback, and the other lifecycle overrides only call super.
 */
package com.pribelio.moviemaker.views.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pribelio.moviemaker.R;

public class AboutFeedbackFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_about_feedback, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @OnClick(R.id.about_send_feedback)
    public void sendFeedback() {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        // The message/rfc822 type limits the choices to apps that handle email.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        // EXTRA_EMAIL takes an array of recipients; here it holds a single address read from
        // resources.
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{getString(R.string.about_email)});
        try {
            // The chooser lets the user pick a mail app each time. If no handler exists,
            // ActivityNotFoundException is caught and reported with a short toast instead of
            // crashing.
            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), R.string.share_no_email_client, Toast.LENGTH_SHORT).show();
        }
    }
}
