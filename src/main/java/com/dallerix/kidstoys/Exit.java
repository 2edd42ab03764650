/*
 * Wires the two buttons of the exit layout in onCreate; they are looked up after setContentView,
 * because findViewById can only find views once the layout is inflated.
 */
package com.dallerix.kidstoys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Asks whether to leave: Yes finishes this screen, No opens Dashboard again.
 */
public class Exit extends Activity{
	
	Button yesButton;
	Button noButton;

	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit);
        
        yesButton=(Button) findViewById(R.id.yes);  
        noButton=(Button) findViewById(R.id.no);  
        
        yesButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();
			}
		});
        
        noButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent= new Intent(getApplicationContext(), Dashboard.class);
				startActivity(intent);
				// Finishing after the start removes this prompt, so Back from Dashboard does not
				// return to it.
				finish();
			}
		});
    }
}
