/*
 * Shows the picture named by the intent's "name" extra from the EpicSketchArt folder and shares it
 * as a PNG through a chooser. The file is wrapped by FileProvider under the epic.sketch.art.files
 * authority, so the receiving app gets a content URI and not a file path.
 */
package epic.sketch.art;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

public class Share_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        // EditorActivity saves the picture under this name, .png included.
        final File file = new File("/sdcard/EpicSketchArt/", getIntent().getStringExtra("name"));
        ((ImageView) findViewById(R.id.img)).setImageBitmap(BitmapFactory.decodeFile(file.getPath()));

        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/png");
                share.putExtra(Intent.EXTRA_STREAM,
                        FileProvider.getUriForFile(Share_Activity.this, "epic.sketch.art.files", file));
                // Without this read grant, the chosen app could not open the FileProvider URI.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share, "Share"));
            }
        });
    }
}
