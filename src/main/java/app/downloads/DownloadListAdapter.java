/*
 * Lists downloaded files, given as path strings, in a RecyclerView. Each row shows the name after
 * the last slash, a size in Kb, Mb or Gb, the modification date and an icon chosen by extension.
 * Tapping a row goes through DownloadClickListener to openFile, which picks a MIME type from the
 * path and sends a file URI to whichever app handles ACTION_VIEW.
 */
package app.downloads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import com.synenix.indianwebbrowserbest.R;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class DownloadListAdapter extends RecyclerView.Adapter
{
	public Context context;
	/**
	 * Full file paths, shared with the caller rather than copied.
	 */
	public ArrayList<String> items;



	public DownloadListAdapter(Context context, ArrayList<String> items)
	{
		this.context = context;
		this.items = items;
	}

	@Override
	public int getItemCount()
	{
		return items.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.apinso_item_downloads, parent, false);
		return new DownloadViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		DownloadViewHolder viewHolder = (DownloadViewHolder) holder;
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

		String filePath = items.get(position);
		viewHolder.nameView.setText(filePath.substring(filePath.lastIndexOf("/") + 1));
		File file = new File(filePath);
		viewHolder.sizeView.setText(getFileSize(file.length()));
		// A missing file has length and lastModified 0, so its row shows a zero Kb size and the
		// 1970 epoch date in the device time zone.
		viewHolder.dateView.setText(new SimpleDateFormat("dd/MM/yy").format(file.lastModified()));

		// The extension starts at the last dot. So "a.tar.gz" gives ".gz", a path with no dot
		// gives no extension and the document icon, and "/dl/my.files/readme" gives
		// ".files/readme", which also gets the document icon.
		int dot = filePath.lastIndexOf(".");
		String ext = dot >= 0 ? filePath.substring(dot) : "";

		if (ext.equalsIgnoreCase(".jpg") || ext.equalsIgnoreCase(".png")) {
			viewHolder.icon.setImageResource(R.drawable.icon_images);
		} else if (ext.equalsIgnoreCase(".mp3")) {
			viewHolder.icon.setImageResource(R.drawable.icon_music);
		} else if (ext.equalsIgnoreCase(".apk")) {
			viewHolder.icon.setImageResource(R.drawable.icon_apk);
		} else if (ext.equalsIgnoreCase(".3gp") || ext.equalsIgnoreCase(".mpg") || ext.equalsIgnoreCase(".mpeg") || ext.equalsIgnoreCase(".mpe") || ext.equalsIgnoreCase(".mp4") || ext.equalsIgnoreCase(".avi")) {
			viewHolder.icon.setImageResource(R.drawable.icon_video);
		} else {
			viewHolder.icon.setImageResource(R.drawable.icon_document);
		}

		viewHolder.itemView.setOnClickListener(new DownloadClickListener(this, file));
	}

	// Sizes of 1 TB and more give an empty string
	private static String getFileSize(long size)
	{
		String readableSize = "";
		// The pattern uses the default locale's symbols, so the decimal separator may be a comma.
		DecimalFormat format = new DecimalFormat("0.00");
		float length = size;
		float fileSize = 0;

		// Example: 1,572,864 bytes is not below 1,048,576 but is below 1024^3, so it becomes 1.5
		// and is shown as "1.50 Mb"; 512 bytes gives "0.50 Kb".
		if (length < 1024f * 1024) {
			fileSize = length / 1024;
			readableSize = format.format(fileSize).concat(" Kb");
		} else if (length < 1024f * 1024 * 1024) {
			fileSize = length / (1024f * 1024);
			readableSize = format.format(fileSize).concat(" Mb");
		} else if (length < 1024f * 1024 * 1024 * 1024) {
			fileSize = length / (1024f * 1024 * 1024);
			readableSize = format.format(fileSize).concat(" Gb");
		}
		return readableSize;
	}
	public void openFile(File file) {
		// Open the file in an app chosen by its type

		Uri path = Uri.fromFile(file);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		String type = "*/*";

		if (file.toString().contains(".doc") || file.toString().contains(".docx"))
			type = "application/msword";
		else if (file.toString().contains(".pdf"))
			type = "application/pdf";
		else if (file.toString().contains(".ppt") || file.toString().contains(".pptx"))
			type = "application/vnd.ms-powerpoint";
		else if (file.toString().contains(".xls") || file.toString().contains(".xlsx"))
			type = "application/vnd.ms-excel";
		else if (file.toString().contains(".zip") || file.toString().contains(".rar"))
			type = "application/zip";
		else if (file.toString().contains(".rtf"))
			type = "application/rtf";
		else if (file.toString().contains(".wav") || file.toString().contains(".mp3"))
			type = "audio/x-wav";
		else if (file.toString().contains(".gif"))
			type = "image/gif";
		else if (file.toString().contains(".jpg") || file.toString().contains(".jpeg") || file.toString().contains(".png"))
			type = "image/jpeg";
		else if (file.toString().contains(".txt"))
			type = "text/plain";
		else if (file.toString().contains(".3gp") || file.toString().contains(".mpg") ||
				file.toString().contains(".mpeg") || file.toString().contains(".mpe") || file.toString().contains(".mp4") || file.toString().contains(".avi"))
			type = "video/*";

		intent.setDataAndType(path, type);

		try {

			// NEW_TASK lets the activity start from a non-Activity context. If no app handles this
			// URI and type, startActivity throws and a toast is shown instead.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(context, "Can't open file", Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * Holds one row's views, looked up once when the row is created.
	 */
	public class DownloadViewHolder extends RecyclerView.ViewHolder
	{
		public TextView nameView;
		public TextView dateView;
		public TextView sizeView;
		public ImageView icon;
		public LinearLayout layout;

		public DownloadViewHolder(View itemView)
		{
			super(itemView);
			icon = itemView.findViewById(R.id.imgview);
			nameView = itemView.findViewById(R.id.filename);
			dateView = itemView.findViewById(R.id.date);
			sizeView = itemView.findViewById(R.id.size);
			layout = itemView.findViewById(R.id.layout);
			AppUtils.setViewSize(layout,1021,169,true);

		}
	}

}
