/*
 * Lists the .mht files in the OfflineWeb folder on external storage and lets the user open or
 * delete them. onCreate scans the folder once and copies the matching names into the files array.
 * The ListView is backed by that array, so a list position indexes straight into files. A tap
 * passes the chosen name to searchResults under the "offlineFile" extra. A long press asks for
 * confirmation, deletes the file and recreates the activity so the scan runs again.
 */
package browser.forr.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

public class offlinePages extends AppCompatActivity{
    ListView lst;
    String[] files;   //all offline pages in OfflineWeb dir
    /**
     * Filled by the filename filter during onCreate; each activity instance starts with an empty
     * list, so a recreate never carries old names over.
     */
    ArrayList<String> fStrings=new ArrayList<>();
    File file;

    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offlinepages);


        getSupportActionBar().setTitle("Offline Pages");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        lst = findViewById(R.id.mylistView);



        try {   //Write all pages into files array
             file = new File(Environment.getExternalStorageDirectory() + "/OfflineWeb");
            // listFiles calls the filter once per entry, and the filter is used only to append
            // names ending in .mht to fStrings, in the order the file system reports them. If the
            // folder does not exist, listFiles returns null without calling the filter, so
            // fStrings stays empty and the list shows nothing.
            file.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    if (filename.endsWith(".mht")) {
                        fStrings.add(filename);
                        return true;
                    }
                    return true;
                }
            });
            // Copies the collected names into a plain array for the ArrayAdapter; with no .mht
            // files the array has length zero.
            files = new String[fStrings.size()];
            for (int i = 0; i < fStrings.size(); i++) {
                files[i] = fStrings.get(i);
            }
            //all the .mht files in directory have been added to array

            ArrayAdapter adp = new ArrayAdapter(this, android.R.layout.simple_list_item_1, files);
            lst.setAdapter(adp);

            lst.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Position i is a direct index into files because the adapter was built from
                    // that same array.
                    final String offlineFile=files[i];      //name of the offline file
                    final File folder= new File(Environment.getExternalStorageDirectory() + "/OfflineWeb");   //address to the OfflineWeb folder
                    //a dialog appears to confirm the operation
                    final AlertDialog.Builder dialog = new AlertDialog.Builder(offlinePages.this);
                    dialog.setTitle("DELETE");
                    dialog.setMessage("Delete " + files[i] + " ?");
                    dialog.setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //ok, now delete the file
                            String path = folder.getPath() + File.separator + offlineFile;
                            File file = new File(path);
                            // The toast reports the boolean from delete(); if the file is already
                            // gone, no toast appears.
                            if (file.exists()) {
                                Toast.makeText(offlinePages.this, file.delete() ? "Deleted successfully" : "Can't delete " + offlineFile, Toast.LENGTH_SHORT).show();
                            }
                            // recreate() runs onCreate again, which rescans the folder so the
                            // removed entry drops out of the list; it runs whether or not the
                            // delete succeeded.
                            recreate();
                        }
                    });
                    dialog.setNegativeButton("CANCEL   ", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    dialog.create().show();

                    return true;
                }
            });
            lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Only the bare file name is sent, not the folder path.
                    Intent message =new Intent(offlinePages.this,searchResults.class);
                    message.putExtra("offlineFile",files[i]);
                    startActivity(message);
                }
            });
        }catch (Exception e){
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The action bar's up arrow behaves exactly like the back button.
        onBackPressed();
        return true;
    }
}
