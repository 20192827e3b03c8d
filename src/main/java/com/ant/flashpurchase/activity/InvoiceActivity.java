/*
 * Shows a toolbar with a back arrow and one title field; confirming hands the trimmed title back
 * and closes. The toolbar arrow takes the same path as the system back key. onCreate binds the
 * views, then initData sets up the action bar and initListener wires both clicks.
 */
package com.ant.flashpurchase.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ant.flashpurchase.R;
import com.ant.flashpurchase.activity.base.BaseActivity;
import com.ant.flashpurchase.interfaces.CustomActivityMethod;

/**
 * Asks for the invoice title and returns it as the String extra "invoice" with RESULT_OK. An empty
 * title returns "" (no invoice). Back returns RESULT_CANCELED and leaves the caller's value alone.
 */
public class InvoiceActivity extends BaseActivity implements CustomActivityMethod {
    private Toolbar toolbar;
    private EditText invoiceTitle;
    private TextView confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        invoiceTitle = (EditText) findViewById(R.id.invoice_title);
        confirm = (TextView) findViewById(R.id.confirm);
        initData();
        initListener();
    }

    @Override
    public void initData() {
        // Empty title leaves only the arrow on the toolbar instead of the activity label.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // getSupportActionBar returns this toolbar only after setSupportActionBar above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_white_arrow_xml);
    }

    @Override
    public void initListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnInvoice();
            }
        });
    }

    private void returnInvoice() {
        Intent data = new Intent();
        // Trimming turns "  ABC " into "ABC" and whitespace-only input into "".
        data.putExtra("invoice", invoiceTitle.getText().toString().trim());
        // The result must be set before finish so the caller receives it.
        setResult(RESULT_OK, data);
        finish();
    }
}
