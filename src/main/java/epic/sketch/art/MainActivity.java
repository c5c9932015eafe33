/*
 * Lets the user pick a picture, decodes it into the static Utils.pickedBitmap and then starts
 * EditorActivity. The editor is started only after that field holds a decoded picture.
 */
package epic.sketch.art;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class MainActivity extends AppCompatActivity {

    static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any content type under image/ may be chosen; PICK_IMAGE ties the answer back to
                // onActivityResult.
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick stays here.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null)
            return;

        // Try-with-resources closes the stream. A failure to open or close it prints the trace and
        // returns before the editor is started.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            Utils.pickedBitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // A file that is no picture decodes to null and opens nothing.
        if (Utils.pickedBitmap != null)
            startActivity(new Intent(MainActivity.this, EditorActivity.class));
    }
}
