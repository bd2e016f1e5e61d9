/*
 * Reads and writes a line-based team description file made of fixed header lines, two counted
 * lists of names, and then the current user's name. load parses in the exact order save writes,
 * including the blank separator lines it skips, so the two must change together. getRole and
 * isOwner compare the loaded user name against the lists and the owner, ignoring case.
 */
package com.cybelio.gamemakerx.dialogs;

import com.cybelio.gamemakerx.MainController;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Vector;

public class TeamInfo {
	public String userName;
	public String projectName;
	public String description;
	public String version;
	public String authorName;
	public String createdDate;
	public String ownerName;
	public String filePath;

	public Vector<String> artists = new Vector<String>();
	public Vector<String> levelDesigners = new Vector<String>();

	/**
	 * Returns null when the file is missing or any read fails. A count line that is not a number
	 * fails, and so does a file that ends before a count, since Integer.valueOf throws on a null
	 * line. A file ending early anywhere else leaves the remaining fields null.
	 */
	public static final TeamInfo load(String path) {
		try {
			File file = new File(path);
			if (file.exists()) {
				BufferedReader reader = new BufferedReader(new FileReader(file));
				try {
				TeamInfo teamInfo = new TeamInfo();
				teamInfo.filePath = path;
				teamInfo.projectName = reader.readLine();
				// Skips the blank separator that save writes here.
				reader.readLine();
				teamInfo.authorName = reader.readLine();
				teamInfo.description = reader.readLine();
				teamInfo.version = reader.readLine();
				reader.readLine();
				teamInfo.createdDate = reader.readLine();
				teamInfo.ownerName = reader.readLine();
				reader.readLine();
				// The count line gives how many of the following lines are names; a count of 0
				// reads none.
				int yishujiaCount = Integer.valueOf(reader.readLine());
				for (int i = 0; i < yishujiaCount; ++i) {
					teamInfo.artists.addElement(reader.readLine());
				}
				reader.readLine();

				int guankaCount = Integer.valueOf(reader.readLine());
				for (int i = 0; i < guankaCount; ++i) {
					teamInfo.levelDesigners.addElement(reader.readLine());
				}

				reader.readLine();
				teamInfo.userName = reader.readLine();

				return teamInfo;
				} finally {
					// Closes the reader on both the return path and the failure path.
					reader.close();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return null;
	}
	
	/**
	 * True only when the team file under romPath loads and has a project name.
	 */
	public static final boolean exists() {
		TeamInfo teamInfo = TeamInfo.load(MainController.instance.romPath + "inteam.txt");
		
		if (teamInfo != null && teamInfo.projectName != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Artists are checked first, so a name found in both lists reports the artist role. No user
	 * name, or no match, returns null.
	 */
	public String getRole() {
		if (userName == null) return null;
		
		for (int i = 0; i < artists.size(); ++i) {
			if (artists.elementAt(i).equalsIgnoreCase(userName)) {
				return "艺术家";
			}
		}

		for (int i = 0; i < levelDesigners.size(); ++i) {
			if (levelDesigners.elementAt(i).equalsIgnoreCase(userName)) {
				return "关卡设计师";
			}
		}

		return null;
	}

	/**
	 * A null userName gives false.
	 */
	public boolean isOwner() {
		if (this.ownerName.equalsIgnoreCase(this.userName)) {
			return true;
		}
		
		return false;
	}
	
	public final void save() {
		try {
			File file = new File(filePath);
			// FileWriter truncates an existing file, so each save rewrites the whole file.
			file.createNewFile();
			BufferedWriter writer = new BufferedWriter(new FileWriter(file));
			// Null fields are written as the text "null" and load back as that string.
			writer.write(projectName + "\n");
			writer.write("\n");
			writer.write(authorName + "\n");
			writer.write(description + "\n");
			writer.write(version + "\n");
			writer.write("\n");
			writer.write(createdDate + "\n");
			writer.write(ownerName + "\n");
			writer.write("\n");
			
			int yishujiaCount = artists.size();
			writer.write(Integer.valueOf(yishujiaCount).toString() + "\n");
			for (int i = 0; i < yishujiaCount; ++i) {
				writer.write(artists.elementAt(i) + "\n");
			}
			writer.write("\n");

			int guankaCount = levelDesigners.size();
			writer.write(Integer.valueOf(guankaCount).toString() + "\n");
			for (int i = 0; i < guankaCount; ++i) {
				writer.write((String) levelDesigners.elementAt(i) + "\n");
			}

			writer.write("\n");
			writer.write(userName + "\n");
			writer.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
