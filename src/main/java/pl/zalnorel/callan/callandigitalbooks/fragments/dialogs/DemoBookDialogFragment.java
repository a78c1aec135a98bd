/*
 * Dialog that offers to buy a demo book. prepareDialog packs an email and a product id into the
 * arguments, and onCreate reads them back. onCreateDialog builds an AlertDialog around a custom
 * layout and sends both button clicks to onClick. Cancel just dismisses; buy dismisses and opens a
 * browser on the shop page, with the email URL-encoded and the product id appended as query
 * parameters.
 */
package pl.zalnorel.callan.callandigitalbooks.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import pl.zalnorel.callan.callandigitalbooks.R;

public class DemoBookDialogFragment extends DialogFragment implements View.OnClickListener {

    private static final String ARG_EMAIL = "argEmail";
    private static final String ARG_PRODUCT_ID = "argProductId";

    private Button buy, cancel;

    private String email;
    private long productId;

    /**
     * The values go into the arguments Bundle rather than fields, so they are restored when the
     * system recreates the fragment.
     */
    public static DemoBookDialogFragment prepareDialog(String email, long productId) {
        DemoBookDialogFragment res = new DemoBookDialogFragment();
        Bundle args = new Bundle();

        args.putString(ARG_EMAIL, email);
        args.putLong(ARG_PRODUCT_ID, productId);

        res.setArguments(args);

        return res;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

        // Expects the dialog to have been made by prepareDialog, which always sets the arguments.
        email = args.getString(ARG_EMAIL);
        productId = args.getLong(ARG_PRODUCT_ID);

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder d = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        //Get the view
        View dialogView = inflater.inflate(R.layout.fragment_demo_book_dialog, null);


        cancel = dialogView.findViewById(R.id.cancel);
        buy = dialogView.findViewById(R.id.buy);

        cancel.setOnClickListener(this);
        buy.setOnClickListener(this);

        d.setView(dialogView);

        return d.create();
    }

    @Override
    public void onClick(View view) {
        // Compared by identity against the two buttons stored in onCreateDialog.
        if (view == cancel) {
            dismiss();
        } else if (view == buy) {
            dismiss();

            String url = null;
            try {
                url = "http://www.bookshop.example/shop/content/app?email=" + URLEncoder.encode(email, "UTF-8") + "&productId=" + productId;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // ACTION_VIEW with an http URI lets the system pick a browser to show the page.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(url));
            startActivity(browserIntent);

        }

    }
}
