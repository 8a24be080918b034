/*
 * Shows in a grid the pictures from one of four folders on external storage. The constructor
 * stores the folder index in the fragment arguments under "counter", and onCreate reads it back.
 * onCreateView then inflates the layout, has setlist build imgList from that folder and hands the
 * list to Solid_CustomeImageAdapter, so setlist must run before the adapter is made.
 */
package solid.photoeditorapps.creativephotoart.photolabpicarteditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

@SuppressLint("ValidFragment")
public class Solid_DaynamicTip extends Fragment {
	ArrayList<String> imgList;
	GridView grid;
	Context context;
	int folderIndex=0;
	Solid_CustomeImageAdapter imageadapter;
	
	    // The system recreates the fragment through this one; onCreate takes the folder index back
	    // from the arguments.
	    public Solid_DaynamicTip() {
	    }

	    public Solid_DaynamicTip(Context context, int folderIndex) {
	    	this.folderIndex=folderIndex;
	    	this.context=context;
	    	Bundle args=new Bundle();
	    	args.putInt("counter", folderIndex);
	    	setArguments(args);
		}

		@Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // The context passed to the two-argument constructor is not kept when the system
	        // recreates the fragment, so the activity is taken here instead.
	        context=getActivity();
	        folderIndex=getArguments().getInt("counter");
	    }
		 @Override
		 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			 View rootView = inflater.inflate(R.layout.solid_tip1, container, false);
			 grid=(GridView) rootView.findViewById(R.id.photo_lab);
			 setlist();
			 imageadapter=new Solid_CustomeImageAdapter(context,imgList);
			 grid.setAdapter(imageadapter);
		     return rootView;
		 }
	    public void setlist(){
	    	
	    	String path = null;
			// folderIndex must be 0 to 3; each value picks one subfolder under the app-name folder on
			// external storage.
			if(folderIndex==0){
				path=Environment.getExternalStorageDirectory().getPath()+"/"+getResources().getString(R.string.app_name)+"/photoLab"; 
			}
			else if(folderIndex==1){
				path=Environment.getExternalStorageDirectory().getPath()+"/"+getResources().getString(R.string.app_name)+"/photoBokeh"; 
			}
			else if(folderIndex==2){
				path=Environment.getExternalStorageDirectory().getPath()+"/"+getResources().getString(R.string.app_name)+"/photoLight"; 
			}
			else if(folderIndex==3){
				path=Environment.getExternalStorageDirectory().getPath()+"/"+getResources().getString(R.string.app_name)+"/photoMagic"; 
			}
			// A new list is made on every call and stays empty when the folder is missing or
			// unreadable, so the adapter gets an empty list rather than null.
			imgList = new ArrayList<String>();
			File dir = new File(path);
			if (dir.exists()) {
				{
					String[] FileList = dir.list();
					// null when the folder can't be read, e.g. without the storage permission
					if (FileList == null) {
						return;
					}
					for (String file : FileList) {
						File f = new File(dir.getPath() + "/" + file);
						// The match is on the end of the name and is case-sensitive: "a.jpg" is
						// listed, "a.JPG" is not.
						if (f.getName().endsWith("jpg")) {
							imgList.add(f.getPath());
						}
					}
					// newest names first
					Collections.sort(imgList, Collections.reverseOrder());
				}
			}
		}

}
