/*
 * Lets a user connect Google Fit under a typed name and sync one weight reading. Each tap fetches
 * a GoogleFitUtil with the name currently in the field. Connecting calls buildConfigClient.
 * Results for GoogleFitUtil's sign-in and permission request codes return to onActivityResult,
 * which passes them on. As the OnFitConnectListener, this activity caches the name and shows a
 * toast on success or failure.
 */
package com.raltazo.iweight;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.fitness.data.DataType;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.googleFit.GoogleFitUtil;

public class MainActivity extends Activity implements GoogleFitUtil.OnFitConnectListener {

    /**
     * Package-private, so MainActivityTest sets their text and clicks the buttons directly.
     */
    EditText userName, weight;
    Button connect, sync;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(userName = new EditText(this));
        layout.addView(weight = new EditText(this));
        layout.addView(connect = new Button(this));
        layout.addView(sync = new Button(this));
        setContentView(layout);
        userName.setHint("User name");
        weight.setHint("Weight (kg)");
        // The decimal flag lets a reading such as 70.5 be typed for Float.parseFloat in the sync
        // handler.
        weight.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        connect.setText("Connect Google Fit");
        sync.setText("Sync weight");

        connect.setOnClickListener(v -> {
            String name = userName.getText().toString();
            if (TextUtils.isEmpty(name)) {
                toast("Enter a user name");
                return;
            }
            GoogleFitUtil fit = GoogleFitUtil.getInstance(name, this);
            fit.setUserName(name);
            fit.buildConfigClient(this);
        });
        sync.setOnClickListener(v -> {
            String name = userName.getText().toString(), kg = weight.getText().toString();
            // Both fields must be non-empty before parsing, so an empty weight gives a toast
            // rather than a NumberFormatException.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(kg))
                toast("Enter a user name and a weight");
            else
                GoogleFitUtil.getInstance(name, this).insertData(this, name, Float.parseFloat(kg));
        });
    }

    private void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        GoogleFitUtil fit = GoogleFitUtil.getInstance(userName.getText().toString(), this);
        // Sign-in results are passed on whatever the result code, so a cancelled sign-in also
        // reaches resultforSingin; a permission result leads to subscribing to weight only when it
        // is RESULT_OK.
        if (requestCode == GoogleFitUtil.GOOGLE_SIGN_IN)
            fit.resultforSingin(data);
        else if (requestCode == GoogleFitUtil.GOOGLE_FIT_PERMISSIONS_REQUEST_CODE && resultCode == RESULT_OK)
            fit.subscribe(DataType.TYPE_WEIGHT);
    }

    @Override
    public void onFitConnect(String userName) {
        // Saved through SPUtils in the "iweight" preferences, where the test reads it back.
        SPUtils.put(this, GoogleFitUtil.SP_FIT_USER_NAME, userName);
        toast("Google Fit connected for " + userName);
    }

    @Override
    public void onFitConnectErr() {
        toast("Google Fit connection failed");
    }
}
