/*
 * Two-button screen: the first button only runs the inherited ad hooks, while the second opens
 * MainActivity for a result with request code 333 once processDirectAd calls back.
 */
package com.pelvavex.photosuit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pelvavex.howtodraw.MainActivity;
import com.smartmob.how.to.draw.mehndi.designs.R;

public class Main2Activity  extends LocalBaseActivity {

    public Button first,second;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        first  =    findViewById(R.id.bn1);
        second =    findViewById(R.id.bn2);

        first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                maybeLoadInterstitial();
                rotateAd();


            }
        });

        second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                Intent intent  = new Intent(getActivityContext(),MainActivity.class);


                // The launch sits inside FinishCallback.onFinish, so MainActivity opens only if
                // processDirectAd invokes the callback.
                processDirectAd(getActivityContext(), new FinishCallback() {
                    @Override
                    public void onFinish() {
                        Main2Activity.this.startActivityForResult(intent, 333);

                    }
                });



            }
        });
    }


}
