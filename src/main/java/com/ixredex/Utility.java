/*
 * Static helpers for an Android client that validate form input, split and join "^"-separated
 * records, and read and write configuration, control-number and transaction rows in SQLite through
 * ReadWriteData. They also show alerts, toasts and a scrolling ticker, format dates in the
 * GMT+5:30 zone, and download, unzip and delete files. Most database helpers open their own
 * ReadWriteData and close the database before returning, so calls do not share a connection.
 * Record lookups leave results in the static fields originalData and Util_RecID for later callers
 * to read. The instance side implements LocationListener so getCurrentLoc can receive fixes into
 * the location field.
 */
package com.ixredex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

import org.apache.commons.io.IOUtils;

/**
 * Implements LocationListener so an instance can register itself in getCurrentLoc and receive
 * fixes; most other members are static and need no instance.
 */
public class Utility  implements LocationListener
{
	/**
	 * Holds the non-id columns of the row last found by recExists. It is static, so each call
	 * overwrites it for every caller, and it is replaced by a new array even when no row matches.
	 */
	static String[] originalData = null;
	/**
	 * Set by getRecord to the id in column 0 of the matched row; it keeps its previous value when
	 * getRecord finds nothing or fails.
	 */
	static int Util_RecID = 0;
	/**
	 * Latest fix delivered through onLocationChanged; getCurrentLoc reads it and falls back to
	 * last-known locations while it is still null.
	 */
	Location location;
	public String getCurrentLoc(Context context)
	{
		String strLocation  = "";
		double lat =0.0;
		double lon=0.0;
		LocationManager locationManager = null;
		try 
		{
			locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			Criteria myCriteria = new Criteria();
			myCriteria.setAccuracy(Criteria.ACCURACY_FINE);
			myCriteria.setPowerRequirement(Criteria.POWER_LOW);
			// let Android select the right location provider for you
			String myProvider = locationManager.getBestProvider(myCriteria, true);
			// finally require updates at -atleast- the desired rate
			locationManager.requestLocationUpdates(myProvider, 1, 0, this);
			if(location  == null)  
			{
				List<String> providers = locationManager.getAllProviders();
				for (String provider : providers) 
				{
					location = locationManager.getLastKnownLocation(provider);
					if (location != null)
					{
						lat = location.getLatitude();
						lon = location.getLongitude();
						locationManager.removeUpdates(this);
						break;
					}
				}
				locationManager.removeUpdates(this);
			}
			else
			{
				lat = location.getLatitude();
				lon = location.getLongitude();
				locationManager.removeUpdates(this);
			}
			strLocation = lat+"@"+lon;
		}
		catch (Exception e)
		{
			strLocation = "0.0@0.0";
			locationManager.removeUpdates(this);
		}
		finally
		{
			if(strLocation == null || strLocation.equals(""))
			{
				strLocation = "0.0@0.0";
				locationManager.removeUpdates(this);
			}
		}
		return strLocation;
	}
	/**
	 * Splits strData at each occurrence of strExp and keeps empty tokens. A first pass counts
	 * separators to size the array, and a second pass copies the text between them; each search
	 * resumes one character after the match. For example, split("a^^b", "^") gives ["a", "", "b"],
	 * and a string with no separator gives a one-element array holding the whole string.
	 */
	public static String[] split(String strData, String strExp)
	{
		int int_k = 0;
		int int_eInd = strData.indexOf(strExp);
		int int_sInd;
		// count the separators to size the result
		while (int_eInd != -1)
		{
			int_sInd = int_eInd + 1;
			int_eInd = strData.indexOf(strExp, int_sInd);
			int_k++;
		}
		// with "$" no trailing token after the last separator is kept
		if (!strExp.equals("$"))
		{
			// Other separators give one more token than there are separators. The extra token is
			// the tail after the last separator, which may be empty: "a^" gives ["a", ""]. With
			// "$", "a$b$" gives ["a", "b"], and "a$b" gives only ["a"].
			int_k++;
		}
		int_sInd = 0;
		int_eInd = strData.indexOf(strExp);
		String[] str_arrTemp = new String[int_k];
		int_k = 0;
		while (int_eInd != -1)
		{
			str_arrTemp[int_k] = strData.substring(int_sInd, int_eInd);
			int_sInd = int_eInd + 1;
			int_eInd = strData.indexOf(strExp, int_sInd);
			int_k++;
		}
		if (!strExp.equals("$"))
		{
			str_arrTemp[int_k] = strData.substring(int_sInd, strData.length());
		}
		return str_arrTemp;
	}
	/**
	 * Reads the resource "/<fileName>.txt" one byte at a time and turns each byte into a char with
	 * no charset decoding. It collects lines at each '\n'; text after the final newline is never
	 * added to the collected lines.
	 */
	public String readTextFile(String fileName)
	{
		DataInputStream dis;
		String str = "";
		Vector temp_vector = new Vector();
		try
		{

			dis = new DataInputStream(this.getClass().getResourceAsStream("/" + fileName + ".txt"));
			StringBuffer strBuffer = null;
			strBuffer = new StringBuffer();
			int i = 0; 
			String str_line ="";
			while (true)
			{
				int int_read = dis.read();
				if (int_read == -1)
				{
					break;
				}
				char c = (char) int_read;

				// The newline character is appended to the buffer after the buffer is cleared, so
				// every line after the first begins with '\n'. In English mode trim removes it,
				// and otherwise substring(1, ...) below drops it.
				if (c == '\n') 
				{
					str_line = strBuffer.toString();
					if(EntryActivity.st_str_Lang.toLowerCase().trim().equals("eng"))
						temp_vector.addElement(str_line.trim());
					else{
						// In non-English mode the last character of each line is removed, along
						// with the leading newline from the second line on. The rest is decoded by
						// convertUTF16toStr, which turns groups of four hex digits into
						// characters.
						if(i == 0)
							str_line = str_line.substring(0,str_line.length() - 1);
						else
							str_line = str_line.substring(1,str_line.length() - 1);

						temp_vector.addElement(convertUTF16toStr(str_line));
					}
					i++;
					strBuffer.delete(0, strBuffer.length());
				}
				strBuffer.append(c);
			}
			for (int j = 0; j < temp_vector.size(); j++)
			{
			}

			dis.close();
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		return str;
	}
	/**
	 * Each tfCheck2[i] is a flag string whose first five characters switch checks on ('1') for
	 * tf[i]. The positions are: 1 mandatory, 2 no special characters, 3 no digits, 4 no leading
	 * space, 5 no space anywhere. The method returns the number of the first check that fails,
	 * fields in array order and checks in that order within a field, or 0 if all pass. For
	 * example, flags "11000" on a blank field return 1 before the special-character check runs. tf
	 * needs at least as many entries as tfCheck2, and each flag string needs at least five
	 * characters.
	 */
	public static int checkFields(String[] tfCheck2,EditText[] tf)
	{
		for (int i = 0; i < tfCheck2.length; i++) 
		{
			if (tfCheck2[i].charAt(0) == '1') 
			{
				if (isEmpty(tf[i].getText().toString().trim()))
				{
					return 1;
				}
			}
			if (tfCheck2[i].charAt(1) == '1') 
			{
				if (isSpecial(tf[i].getText().toString().trim())) 
				{
					return 2;
				}
			}
			if (tfCheck2[i].charAt(2) == '1') 
			{
				if (isNumeric(tf[i].getText().toString().trim()))
				{
					return 3;
				}
			}
			// Checks 4 and 5 look at the untrimmed text, while checks 1 to 3 trim it first.
			if (tfCheck2[i].charAt(3) == '1')
			{
				if (isInitSpace(tf[i].getText().toString())) 
				{
					return 4;
				}
			}
			if (tfCheck2[i].charAt(4) == '1') 
			{
				if (isMidSpace(tf[i].getText().toString())) 
				{
					return 5;
				}
			}
		}
		return 0;
	}
	/**
	 * Returns 0 for the empty string and otherwise parses the text as an int. Integer.parseInt
	 * throws NumberFormatException for text such as " 5" or "abc".
	 */
	public static int Donullchk(String string_Data)
	{
		int int_Value;
		if(string_Data.equals(""))
		{
			int_Value =0;
		}
		else
		{
			int_Value =Integer.parseInt(string_Data);
		}

		return int_Value;
	}
	/**
	 * Returns true as soon as any character is an ASCII digit, not only when all are: "ab1" gives
	 * true and "" gives false. checkFields relies on this to reject fields that contain any digit.
	 */
	public static boolean isNumeric(String str)
	{
		boolean isNumeric = false;
		for (int i = 0; i < str.length(); i++)
		{
			int ascii = str.charAt(i);// ASCII for 0 to 9 ranges from 48 to 57
			if (ascii >= 48 && ascii <= 57)
			{
				isNumeric = true;
				if (isNumeric)
				{
					return isNumeric;
				}
			}
		}
		return isNumeric;
	}
	/**
	 * Rebuilds the "^"-joined configuration record stored under the key "CVR" in this 17-field
	 * layout and writes it back. Both overloads are static synchronized, so they share the Utility
	 * class lock and never run at the same time.
	 */
	static synchronized void updsys01(String[] str_SYS01,String str_UserName,String str_pwd,String str_userStatus,
			String str_IssueNumber,String newMsgCNT,String totalMsgCnt,String str_allowedDate,String str_downloadList,String str_dateMisMatch
			,String mobileLog,String unitCode,String ppFlow,String geoCode,int bt_synchFlag,String pwdAlert,String lapsDays,String prdCallFlg,Context context)
	{
		try
		{
			ReadWriteData rw = new ReadWriteData(context,EntryActivity.dbName, null, 1);
			String[] temp = rw.getConfigData("CVR");
			// The stored record supplies fallbacks: its field 1 is reused when str_pwd is "U", and
			// its field 3 when str_IssueNumber is empty. A stored record with fewer than four
			// fields throws here, and the catch below then skips the update.
			String str_tmp_pwd = temp[1];
			String str_issue_no = temp[3];
			String str_unlstd_cntl_no = str_SYS01[4];		
			if(str_pwd.equals("U")){
				str_pwd = str_tmp_pwd;
			}
			if(str_IssueNumber.equals("")){
				str_IssueNumber = str_issue_no;
			}
			String[] Data = new String[17];
			// Status "1" keeps every stored field and replaces only index 2. Data then refers to
			// the same array that getConfigData returned, so the edit lands in that array. Any
			// other status rebuilds all 17 fields from the arguments.
			if(str_userStatus.equals("1"))
			{
				Data = temp;
				Data[2] = str_userStatus;
			}
			else
			{
				Data[0] = str_UserName;
				Data[1] = str_pwd;
				Data[2] = str_userStatus;
				Data[3] = str_IssueNumber;
				Data[4] = str_unlstd_cntl_no;
				Data[5] = newMsgCNT;
				Data[6] = totalMsgCnt;
				Data[7] = str_allowedDate;
				// A non-zero bt_synchFlag stores empty download-list and date-mismatch fields
				// instead of the values passed in.
				if(bt_synchFlag==0){
				Data[8] = str_downloadList;
				Data[9] = str_dateMisMatch;
				}else{
					Data[8] = "";
					Data[9] = "";
				}
				Data[10] = mobileLog;
				Data[11] = unitCode;
				Data[12] = ppFlow;
				Data[13] = geoCode;
				Data[14] = pwdAlert;
				Data[15] = lapsDays;
				Data[16] = prdCallFlg;
			}
			// The fields are joined with "^" by makeResponse and written back under "CVR". Any
			// exception is printed and leaves the stored record as it was.
			String resp = makeResponse(Data);
			rw.insertConfigData("CVR", resp);
		}
		catch (Exception e) 
		{
			System.out.println("Execption while Updating sys01"+e.toString());
		}
	}
	/**
	 * Same flow as the 17-field overload, but the layout has 12 fields. Index 3 holds the new
	 * message count, index 4 the total, index 5 the download list (blank when bt_synchFlag is
	 * non-zero), indexes 6 to 9 are blank, index 10 holds timemilli and index 11 currDate. A
	 * status of "1" again keeps the stored record and replaces only index 2.
	 */
	static synchronized void updsys01(String[] str_SYS01,String str_UserName,String str_pwd,String str_userStatus,
			String newMsgCNT,String totalMsgCnt,String str_downloadList,String str_dateMisMatch,int bt_synchFlag,String timemilli,String currDate,Context context)
	{
		try
		{
			ReadWriteData rw = new ReadWriteData(context,EntryActivity.dbName, null, 1);
			String[] temp = rw.getConfigData("CVR");
			String str_tmp_pwd = temp[1];
			if(str_pwd.equals("U")){
				str_pwd = str_tmp_pwd;
			}
			String[] Data = new String[12];
			if(str_userStatus.equals("1"))
			{
				Data = temp;
				Data[2] = str_userStatus;
			}
			else
			{
				Data[0] = str_UserName;
				Data[1] = str_pwd;
				Data[2] = str_userStatus;

				Data[3] = newMsgCNT;
				Data[4] = totalMsgCnt;
				if(bt_synchFlag==0){
				Data[5] = str_downloadList;
				}else{
					Data[5] = "";
				}
				Data[6] = "";
				Data[7] = "";
				Data[8] = "";
				Data[9] = "";
				Data[10] = timemilli;
				Data[11] = currDate;
			}
			String resp = makeResponse(Data);
			rw.insertConfigData("CVR", resp);
		}
		catch (Exception e) 
		{
			System.out.println("Execption while Updating sys01"+e.toString());
		}
	}
	/**
	 * Returns true as soon as any character is an ASCII letter of either case, so "12a" gives true
	 * and "" gives false.
	 */
	public static boolean isAlphabet(String str) 
	{
		boolean isNumeric = false;
		for (int i = 0; i < str.length(); i++) 
		{
			int ascii = str.charAt(i);// ASCII for a to z ranges from 97 to
			// 122
			// for A to Z ranges from 65 to 90
			if ((ascii >= 97 && ascii <= 122) || (ascii >= 65 && ascii <= 90)) 
			{
				isNumeric = true;
				if (isNumeric)
				{
					return isNumeric;
				}
			}
		}
		return isNumeric;
	}

	/**
	 * Lowercases the text and returns true at the first character that is not a-z, 0-9 or a space.
	 * "Ab 1" gives false and "a-b" gives true; letters outside ASCII also count as special.
	 */
	public static boolean isSpecial(String str) 
	{
		boolean isSpecial = false;
		for (int i = 0; i < str.length(); i++) 
		{
			int ascii = str.toLowerCase().charAt(i);// ASCII for a to z ranges from 97 to
			// 122
			// for numbers 0 to 9 ranges from 48 to 57
			if (!((ascii >= 97 && ascii <= 122) || (ascii >= 48 && ascii <= 57)) && ascii != 32)
			{
				isSpecial = true;
				if (isSpecial) 
				{
					return isSpecial;
				}
			}
		}
		return isSpecial;
	}
	/**
	 * Codes 36, 94, 37, 44 and 59 are the ASCII characters '$', '^', '%', ',' and ';'. Three of
	 * these ('$', '^' and ',') are separators this class passes to split. The loop scans the whole
	 * string without stopping early, and lowercasing does not change any of these characters.
	 */
	public static boolean isSplCharEnteredIsParsingChar(String str)
	{
		boolean isParsing = false;
		for(int i=0; i<str.length(); i++)
		{
			int ascii = str.toLowerCase().charAt(i);
			if(ascii == 36 || ascii == 94 || ascii == 37 || ascii == 44 || ascii == 59 )
			{
				isParsing = true;
			}
		}
		return isParsing;
	}
	/**
	 * Same scan as isSplCharEnteredIsParsingChar, with 60 and 62 ('<' and '>') added to the
	 * rejected set.
	 */
	public static boolean isSplCharEnteredIsParsingCharQuery(String str)
	{
		boolean isParsing = false;
		for(int i=0; i<str.length(); i++)
		{
			int ascii = str.toLowerCase().charAt(i);
			if(ascii == 36 || ascii == 94 || ascii == 37 || ascii == 44 || ascii == 60 || ascii == 62 || ascii == 59)
			{
				isParsing = true;
			}
		}
		return isParsing;
	}
	/**
	 * Only the exact empty string counts. Callers such as checkFields trim first, so text made
	 * only of whitespace is treated as empty there.
	 */
	public static boolean isEmpty(String str) 
	{
		return str.equals("");
	}
	/**
	 * Parses givendate with gvnformat and formats the result with reqformat, both in the English
	 * locale. For example, "dd/MM/yyyy" to "yyyy-MM-dd" reorders the parts. When parsing fails,
	 * the input is returned unchanged rather than an empty string.
	 */
	public static String dateconverter(String givendate, String reqformat, String gvnformat)
	{
		String strDate = "";
		try
		{
			SimpleDateFormat sdfSource = new SimpleDateFormat(gvnformat, Locale.ENGLISH);
			Date date = null;
			try
			{
				date = sdfSource.parse(givendate);
			}
			catch (ParseException e)
			{
				e.printStackTrace();
				return givendate;
			}
			SimpleDateFormat sdfDestination = new SimpleDateFormat(reqformat, Locale.ENGLISH);
			strDate = sdfDestination.format(date);
		}
		catch (android.net.ParseException pe)
		{
			System.out.println("Parse Exception : " + pe);
		}
		return strDate;
	}
	/**
	 * Returns true when the text holds a character other than an ASCII letter, digit or '+'. Any
	 * such character sets the flag, and all except a space return immediately. A space sets the
	 * flag and scanning continues, so "+91 98" gives true while "+9198" gives false.
	 */
	public static boolean isValidMobNumber(String str)
	{
		boolean isSpecial = false;
		for (int i = 0; i < str.length(); i++) 
		{
			int ascii = str.toLowerCase().charAt(i);// ASCII for a to z ranges from 97 to
			// 122
			// for numbers 0 to 9 ranges from 48 to 57
			if (!((ascii >= 97 && ascii <= 122) || (ascii >= 48 && ascii <= 57)))
			{
				if(ascii != 43){
					isSpecial = true;
				}
				
				if (ascii != 32 && isSpecial) 
				{
					return isSpecial;
				}
			}
		}
		return isSpecial;
	}
	/**
	 * checkFields passes untrimmed text here, so only a literal leading space counts.
	 */
	public static boolean isInitSpace(String str) 
	{
		return str.startsWith(" ");
	}
	/**
	 * Returns true for a space at any position, including the start or end. checkFields passes
	 * untrimmed text, so a trailing space also fails check 5.
	 */
	public static boolean isMidSpace(String str)
	{
		for (int i = 0; i < str.length(); i++) 
		{
			if (str.charAt(i) == ' ')
			{
				return true;
			}
		}
		return false;
	}
	/**
	 * A result of true means invalid. Blank text passes, and otherwise only the first character is
	 * tested for 9, 8 or 7; length and later characters are not checked.
	 */
	public static boolean validateMobileNo(String mobNo) 
	{
		boolean isInvalidmobNo = false;
		if (mobNo.equals(""))
		{
			isInvalidmobNo = false; // blank is allowed
		}
		else if (mobNo.startsWith("9") || mobNo.startsWith("8")	|| mobNo.startsWith("7")) 
		{
			isInvalidmobNo = false;
		}
		else 
		{
			isInvalidmobNo = true;
		}
		return isInvalidmobNo;
	}
	/**
	 * Codes 1 to 5 match the checkFields results. Code 6 is not produced by checkFields, and 0 or
	 * any other value shows nothing.
	 */
	public static void checkFieldAlert(int result,Context c)
	{
		switch(result)
		{
		case 1:
			showTempAlert(c,"Please enter mandatory fields");
			break;
		case 2:
			showTempAlert(c,"Special char not allowed");
			break;
		case 3:
			showTempAlert(c,"Numbers not allowed");
			break;
		case 4:
			showTempAlert(c,"Space not allowed");
			break;
		case 5:
			showTempAlert(c,"Space in between not allowed");
			break;
		case 6:
			showTempAlert(c,"None cannot be selected");
			break;
		}
	} 
	public static boolean isValidEmailId(String str_email)
	{
		boolean ret = true;
		if(str_email.indexOf("@")==-1 || str_email.indexOf("@")==0)
		{
			ret = false;
		}
		else
		{
			String[] CompleteEmail = split(str_email, "@");
			String preAt = CompleteEmail[0];
			String postAt = CompleteEmail[1];
			if(! (postAt.indexOf(".") != -1 && postAt.indexOf(".") != 0))
			{
				ret = false;
			}
			if(preAt.startsWith(".") || preAt.startsWith("_"))
			{
				ret = false;
			}
			if(preAt.endsWith(".") || preAt.endsWith("_"))
			{
				ret = false;
			}
			// When preAt has no dot, indexOf gives -1, the search restarts at 0 and still finds
			// none, so the one-dot rule passes.
			int preAtSecondDot = preAt.indexOf(".", preAt.indexOf(".") + 1);
			int postAtFirstDot = postAt.indexOf(".");
			int postAtSecondDot = postAt.indexOf(".", postAtFirstDot+1);

			if(preAtSecondDot != -1)
			{
				ret = false;
			}
			if(postAtSecondDot == postAtFirstDot + 1)
			{
				ret = false;
			}
			// The dot count runs only when the first two dots are apart. With "x.co.in" the count
			// is 2 and passes, while "x.a.b.c" has 3 and fails.
			if(postAtSecondDot != postAtFirstDot + 1)
			{
				int count = 0;
				for(int i=0; i < postAt.length(); i++) 
				{
					if(postAt.charAt(i) == '.') 
					{
						count++;
					}
				}
				if(count > 2)
				{
					ret = false;
				}
			}
			if(postAt.endsWith(".") || postAt.endsWith("_"))
			{
				ret = false;
			}
		}
		return ret;
	}
	/**
	 * InternetAddress parses the text and validate() applies stricter syntax rules. Either step
	 * throwing AddressException yields false.
	 */
	public static boolean isValidEmailAddress(String email)
	{
		boolean result = true;
		try 
		{
			InternetAddress emailAddr = new InternetAddress(email);
			emailAddr.validate();
		} catch (AddressException ex) 
		{
			result = false;
		}
		return result;
	}
	
	/**
	 * Null gives false; otherwise the whole sequence must match Android's Patterns.EMAIL_ADDRESS,
	 * not just a part of it.
	 */
	public static final boolean isValidEmail(CharSequence target)
	{
		if (target == null) 
		{
			return false;
		} 
		else 
		{
			return Patterns.EMAIL_ADDRESS.matcher(target).matches();
		}
	}
	
	/**
	 * Builds "dd/MM/yyyy HH:mm" in the GMT+5:30 zone. Day, month and year come from the given
	 * date, but hour and minute come from the current time. Calendar.MONTH counts from 0, hence
	 * the increment.
	 */
	public static final String getDate(Date date)
	{
		String str_dt="";
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
		cal.setTime(date);
		int int_year = cal.get(Calendar.YEAR);
		int int_month = cal.get(Calendar.MONTH); int_month++;
		int int_date = cal.get(Calendar.DATE);
		Calendar  calt = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
		calt.setTime(new java.util.Date());
		int int_hh = calt.get(Calendar.HOUR_OF_DAY);
		int int_mm = calt.get(Calendar.MINUTE);
		 str_dt = ((int_date < 10) ? "0"+int_date : ""+int_date ) +
		 "/"+
		 ((int_month < 10) ? "0"+int_month : ""+int_month ) +
		 "/"+int_year+" "+
		 ((int_hh < 10) ? "0"+int_hh : ""+int_hh ) +
		 ":"+
		 ((int_mm < 10) ? "0"+int_mm : ""+int_mm ) ;
		return str_dt;
	}
	
	/**
	 * Returns false only when fupDate is strictly later than leadDate. Equal instants give true,
	 * and time of day counts, not just the calendar day.
	 */
	public static boolean isFollowupB4CurrDate(Date leadDate, Date fupDate)
	{
		boolean value = true;
		Calendar fupCal = Calendar.getInstance(TimeZone.getDefault());
		fupCal.setTime(fupDate);
		Calendar closCal = Calendar.getInstance(TimeZone.getDefault());
		closCal.setTime(leadDate);

		if(fupCal.after(closCal))
		{
			value = false;
		}
		return value;
	}
	/**
	 * Reads day, month and year from fixed positions 0-1, 3-4 and 6-9 of a "dd/MM/yyyy..." string;
	 * shorter or non-numeric text throws. The returned Date keeps the current time of day, because
	 * the Calendar starts at the present moment and only its date fields are set.
	 */
	public static Date getDateToSet(String str_Date)
	{

		int day = Integer.parseInt((str_Date).substring(0, 2));
		int month = Integer.parseInt((str_Date).substring(3, 5));
		int year = Integer.parseInt((str_Date).substring(6,10));

		Calendar first =Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
		first.set( Calendar.YEAR, year );
		first.set( Calendar.MONTH, month-1 );
		first.set( Calendar.DAY_OF_MONTH, day );
		return first.getTime();
	}
	/**
	 * Shows a dialog that cannot be dismissed with the back key; OK closes it. Failures, for
	 * example from a context that cannot host a dialog, are printed and swallowed.
	 */
	public static void showTempAlert(Context context, String message)
	{
		try
		{
			AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
			alertbox.setCancelable(false);
			alertbox.setMessage(message)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.cancel();
				}

			});
			alertbox.create(); 
			alertbox.show();
		}
		catch(Exception e)
		{
			System.out.println(e.toString());
		}
	}

	/**
	 * Same dialog as showTempAlert, but pressing OK also finishes the given activity.
	 */
	public static void showTempAlertActivityFinish(final Activity activity,String message) 
	{ 
		AlertDialog.Builder alertbox = new AlertDialog.Builder(activity);
		alertbox.setCancelable(false);
		alertbox
		.setMessage(message)
		.setPositiveButton("OK",new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.cancel();
				activity.finish();
			}
		});
		alertbox.create();
		alertbox.show();
	}

	/**
	 * On a first run, controlno is a ","-separated list of "reportCode^number" pairs, and each
	 * report is stored with number + 1. For example, "5^12,6^3" stores 13 for report 5 and 4 for
	 * report 6. Otherwise controlno is a single number stored as number + 1 for RptCode. The
	 * method returns false on the first "error" from insertControlNo, keeping earlier inserts, or
	 * on any exception such as a non-numeric number.
	 */
	public static boolean updateControlNo(Context context, String controlno,String RptCode, boolean isFirstTime)
	{
		ReadWriteData rw = new ReadWriteData(context,EntryActivity.dbName, null, 1);
		try 
		{
			if(isFirstTime)
			{
				String[] str_con_no = split(controlno,",");
				for(int i=0; i<str_con_no.length;i++)
				{
					String[] str_Control = split(str_con_no[i],"^");
					String reptCode = str_Control[0];
					int par_int = Integer.parseInt(str_Control[1]);
					par_int++;
					String cntrlNo =par_int+""; 
					System.out.println("Rpt Code"+i+" = "+reptCode);
					System.out.println("Control No"+i+" = "+cntrlNo);
					if(rw.insertControlNo(reptCode,cntrlNo).equals("error"))
					{
						return false;
					}
				}
			}
			else
			{
				int controlNo = Integer.parseInt(controlno);
				controlNo++;
				String con_NO =""+controlNo;
				if(rw.insertControlNo(RptCode,con_NO).equals("error"))
				{
					return false;
				}
			}
		} catch (Exception e) {
			return false;
		}

		return true;
	}


	/**
	 * Shows an alert for a server result. A result of "error" in any case gives a generic message.
	 * "CODE^value" maps known codes to fixed texts, and E899 shows the value itself, so
	 * "E899^Text" displays "Text". The value is read even when unused, so a result needs the "^"
	 * to avoid the generic branch.
	 */
	final static void errMessage(Context context,String str_error) 
	{
		if(str_error.toLowerCase().equals("error"))
		{
			showTempAlert(context,"Error in Transaction");
		}
		else
		{
			if(str_error.indexOf("^")!=-1)
			{
				String[] str = split(str_error, "^");
				String str_Code = str[0];
				String str_Value = str[1];

				if(str_Code.equals("E200"))
				{
					showTempAlert(context,"No permission"); 
				}
				else if(str_Code.equals("E300"))
				{
					showTempAlert(context,"Enter valid password");
				}
				else if(str_Code.equals("E000"))
				{
					showTempAlert(context,"Invalid Client ID!!");
				}
				else if(str_Code.equals("E310"))
				{
					showTempAlert(context,"Invalid usercode/password");
				}
				else if(str_Code.equals("E320"))
				{
					showTempAlert(context,"Invalid version,Perform Sync...");
				}
				else if(str_Code.equals("E400"))
				{
					showTempAlert(context,"Server response not ok"); 
				}
				else if(str_Code.equals("E500"))
				{
					showTempAlert(context,"Server not reachable: ");
				}
				else if(str_Code.equals("E555") || str_Code.equals("E999"))
				{
					showTempAlert(context,"Transaction fail");

				}
				else if(str_Code.startsWith("E600"))
				{
					showTempAlert(context," Network Connection Not Available ");
				}
				else if(str_Code.startsWith("E899"))
				{
					showTempAlert(context,str_Value);
				}
				else
					showTempAlert(context,"Error in Transaction");
			}
			else
			{
				showTempAlert(context,"Error in Transaction");
			}
		}
	}

	/**
	 * Looks up table "TBL<level>" for rows whose COL0 equals levelCode, takes the first by COL1,
	 * and returns its third column. The result is "" when there is no match or the query fails.
	 */
	public static String getparentlevelcode(String levelCode, int level ,Context context)
	{
		ReadWriteData rw = new ReadWriteData(context,EntryActivity.dbName, null, 1);
		SQLiteDatabase db = rw.getWritableDatabase();
		String parentlevelcode = "";
		Cursor cur = null;
		String tableName ="TBL" + level;
		int int_noOfRec =0; 
		try
		{
			String query =  "SELECT * FROM "+tableName+" WHERE COL0 = ? ORDER BY COL1";
			cur = db.rawQuery(query, new String[]{levelCode});
			int_noOfRec = cur.getCount();
			if(int_noOfRec !=0)
			{
				cur.moveToFirst();
				parentlevelcode = cur.getString(2);
			}
		}
		catch(Exception e)
		{
			return parentlevelcode;
		}
		finally
		{
			db.close();
			if(cur != null)
			{
				cur.close();
			}				
		}
		return parentlevelcode;
	}


	/**
	 * Searches the table named by str_RMS for a row matching patch, party and issue number, and
	 * returns the first match's column 0 as an int. It returns 0 when nothing matches or on any
	 * error, including a non-numeric id.
	 */
	public static int closeIsueRecExists(int int_rpt,String str_date,String str_patchCode,String str_patchName,String str_partyCode,String str_partyName,String str_partyType,String IssueNo,String str_RMS,int int_ColomsGD,Context context)
	{
		int int_RecID =0; int noOfRows =0;
		ReadWriteData rw = new ReadWriteData(context,EntryActivity.dbName, null, 1);
		SQLiteDatabase db = rw.getWritableDatabase();
		Cursor cur =null;
		try
		{
			String query = "SELECT * FROM "+str_RMS+" WHERE TXNCOL5 = ? AND TXNCOL6 = ? AND TXNCOL7 = ? AND TXNCOL8 = ? AND TXNCOL9 = ? AND TXNCOL11 = ?";
			cur = db.rawQuery(query, new String[]{str_patchCode, str_patchName, str_partyCode, str_partyName, str_partyType, IssueNo});
			noOfRows = cur.getCount();
			if(noOfRows>0)
			{
				while (cur.moveToNext())
				{
					int_RecID = Integer.parseInt ( cur.getString(0));
					break;
				}
			}
		}
		catch(Exception e)
		{
			return 0;
		}
		finally
		{
			db.close();
			if(cur != null)
			{
				cur.close();
			}				
		}
		return int_RecID;
	}


	/**
	 * Finds the first row of the report's table that matches the condition from getWhereQuery. It
	 * returns that row's id from column 0 and copies the following columns into the static
	 * originalData. It returns 0 when nothing matches or the query fails.
	 */
	public static int recExists(int int_rpt,String str_date,String str_patchCode,String str_patchName,String str_partyCode,String str_partyName,String str_partyType,Context context)
	{
		int int_RecID = 0; 
		int noOfRows =0;
		ReadWriteData rw = new ReadWriteData(context,EntryActivity.dbName, null, 1);
		SQLiteDatabase db = rw.getWritableDatabase();
		Cursor cur=null;
		// getRMSName gives an empty name for report codes it does not map, and the query below
		// then fails into the 0 result.
		String tableName = getRMSName(int_rpt);
		int noOfColoms = getColumns(int_rpt);
		try
		{
			Vector<String> args = new Vector<String>();
			String strWhereQuery = getWhereQuery(int_rpt,str_date,str_patchCode,str_patchName,str_partyCode,str_partyName,str_partyType,args);
			String query="SELECT * FROM "+tableName+" WHERE "+strWhereQuery;
			cur= db.rawQuery(query, args.toArray(new String[0]));
			noOfRows = cur.getCount();
			originalData = new String[noOfColoms];
			if(noOfRows>0)
			{
				cur.moveToFirst();
				int_RecID = Integer.parseInt(cur.getString(0));
				for(int i=1;i<=noOfColoms;i++)
				{
					originalData[i-1] = cur.getString(i);
				}
			}
			else
			{
				int_RecID = 0;
			}
			cur.close();
		}
		catch(Exception e)
		{
			return 0;
		}
		finally
		{
			db.close();
		}
		return int_RecID;
	}
	/** Returns the condition with a "?" for each value, and adds the values to args in order. */
	public static String getWhereQuery(int int_rpt, String str_date,String str_patchCode,String str_patchName,String str_partyCode,String str_partyName,String str_partyType,Vector<String> args)
	{
		String strWhereQuery = "";
		// str_date needs at least ten characters even for reports that never use trimmedDate, or
		// substring throws. The LIKE pattern "<first ten characters>%" matches stored values that
		// begin with the same date part.
		String trimmedDate = str_date.substring(0,10);
		if(int_rpt == 6)
		{
			// For report 6, party type "0" compares the party code with TXNCOL8 and any other type
			// with TXNCOL7; in both cases the party name is compared with TXNCOL15.
			if(str_partyType.equals("0")) 
			{
				strWhereQuery="TXNCOL2 LIKE ? AND TXNCOL5 = ? AND TXNCOL18 = ? AND TXNCOL15 = ? AND TXNCOL8 = ?";
				Collections.addAll(args, trimmedDate+"%", str_patchCode, str_patchName, str_partyName, str_partyCode);
			}
			else
			{
				strWhereQuery="TXNCOL2 LIKE ? AND TXNCOL5 = ? AND TXNCOL18 = ? AND TXNCOL15 = ? AND TXNCOL7 = ?";
				Collections.addAll(args, trimmedDate+"%", str_patchCode, str_patchName, str_partyName, str_partyCode);
			}
		}
		else if((int_rpt == 13) ||(int_rpt == 12))
		{
			strWhereQuery = "TXNCOL2 LIKE ?";
			args.add(trimmedDate+"%");

		}
		else if(int_rpt == 11)
		{
			strWhereQuery="TXNCOL2 LIKE ? AND TXNCOL5 = ? AND TXNCOL6 = ?";
			Collections.addAll(args, trimmedDate+"%", str_patchCode, str_patchName);
		}
		else if( (int_rpt == 17) || (int_rpt == 19) )
		{
			// Reports 17 and 19, and below 90 and 93, compare the full str_date for equality
			// rather than its date prefix.
			strWhereQuery = "TXNCOL13 = ?";
			args.add(str_date);
		}
		else if((int_rpt == 91) || (int_rpt == 92))
		{
			strWhereQuery = "TXNCOL4 = ? AND TXNCOL5 = ? AND TXNCOL6 = ? AND TXNCOL7 = ?";
			Collections.addAll(args, str_patchCode, str_patchName, str_partyCode, str_partyName);
		}
		else if(int_rpt == 90)
		{
			strWhereQuery="TXNCOL4 = ? AND TXNCOL5 = ? AND TXNCOL10 = ? AND TXNCOL12 = ? AND TXNCOL7 = ? AND TXNCOL15 = ?";
			Collections.addAll(args, str_date, str_patchCode, str_patchName, str_partyCode, str_partyName, str_partyType);
		}
		else if(int_rpt == 93)
		{
			strWhereQuery = "TXNCOL4 = ? AND TXNCOL6 = ? AND TXNCOL9 = ? AND TXNCOL11 = ?";
			Collections.addAll(args, str_date, str_patchCode, str_patchName, str_partyCode);
		}
		else if(int_rpt == 24)
		{
			// report 24 has no condition; the query stays empty
		}
		else if( (int_rpt == 4) || (int_rpt == 8) )
		{
			strWhereQuery="TXNCOL2 LIKE ? AND TXNCOL5 = ? AND TXNCOL6 = ? AND TXNCOL7 = ? AND TXNCOL8 = ? AND TXNCOL14 = ?";
			Collections.addAll(args, trimmedDate+"%", str_patchCode, str_patchName, str_partyCode, str_partyName, str_partyType);
		}
		else if( (int_rpt == 18) || (int_rpt == 20) || (int_rpt == 21) || (int_rpt == 23) )
		{
			strWhereQuery="TXNCOL2 LIKE ? AND TXNCOL5 = ? AND TXNCOL18 = ? AND TXNCOL7 = ? AND TXNCOL8 = ? AND TXNCOL20 = ?";
			Collections.addAll(args, trimmedDate+"%", str_patchCode, str_patchName, str_partyCode, str_partyName, str_partyType);
		}
		else			
		{
			strWhereQuery="TXNCOL2 LIKE ? AND TXNCOL5 = ? AND TXNCOL6 = ? AND TXNCOL7 = ? AND TXNCOL8 = ? AND TXNCOL9 = ?";
			Collections.addAll(args, trimmedDate+"%", str_patchCode, str_patchName, str_partyCode, str_partyName, str_partyType);
		}
		return strWhereQuery;
	}
	/**
	 * Returns the current time as zero-padded "dd/MM/yyyy HH:mm:ss" in the GMT+5:30 zone, with the
	 * date and the time read from two separate Calendar instances.
	 */
	public static String getDateString()
	{
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
		cal.setTime(new java.util.Date(System.currentTimeMillis()));
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH); month++;
		int date = cal.get(Calendar.DATE);

		Calendar  calt = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
		calt.setTime(new java.util.Date());
		int hh = calt.get(Calendar.HOUR_OF_DAY);
		int mm = calt.get(Calendar.MINUTE);
		int ss = calt.get(Calendar.SECOND);

		String dt = ((date < 10) ? "0"+date : ""+date ) +
		"/"+
		((month < 10) ? "0"+month : ""+month ) +
		"/"+ year+" "+
		((hh < 10) ? "0"+hh : ""+hh ) +
		":"+
		((mm < 10) ? "0"+mm : ""+mm ) + 
		":"+
		((ss < 10) ? "0"+ss : ""+ss );
		return dt;
	}
	/**
	 * Joins the array with "^" and removes the final separator: {"a", "", "b"} gives "a^^b", which
	 * split(..., "^") turns back into three tokens. A null element is appended as "null", and an
	 * empty array throws because substring(0, -1) is out of range.
	 */
	public static String makeResponse(String[] strArray)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < strArray.length; i++)
		{
			sb.append(strArray[i]).append("^");
		}
		String strResp = sb.toString();
		return strResp.substring(0, strResp.length() - 1);
	}
	public static int getColumns(int int_rptCode) 
	{
		return 0;
	}
	/**
	 * Fetches the first row whose TXNCOL0 equals the report code as text and whose TXNCOL1 equals
	 * cntrlNo. It sets the static Util_RecID from column 0 and returns every later column. It
	 * returns null when nothing matches or on error.
	 */
	public static String[] getRecord(String cntrlNo, int rptCode,Context context)
	{
		ReadWriteData rw = new ReadWriteData(context,EntryActivity.dbName, null, 1);
		SQLiteDatabase db = rw.getWritableDatabase();
		String[] originalData = null;
		String tableName = getRMSName(rptCode);
		Cursor cur=null;
		try
		{
			String query = "SELECT * FROM "+ tableName+" WHERE TXNCOL0 = ? AND TXNCOL1 = ?";
			cur = db.rawQuery(query, new String[]{String.valueOf(rptCode), cntrlNo});
			int numRecords = 0;
			if(cur !=null )
			{
				 numRecords =cur.getCount();
			}
			if(numRecords  > 0)
			{
				while (cur.moveToNext())
				{
					Util_RecID = Integer.parseInt ( cur.getString(0));
					originalData = new String[cur.getColumnCount()-1];

					for(int i=0;i<originalData.length;i++)
					{
						originalData[i]=cur.getString(i+1);
					}
					break;
				}

				}
			}
		catch(Exception e)
		{
			originalData = null;
			return originalData;
		}
		finally
		{
			db.close();
			if(cur != null)
			{
				cur.close();
			}				
		}
		return originalData;
	}
	
	/**
	 * Deletes rows with TXNCOL7 equal to partyCode from every table whose name starts with "txn"
	 * in any case, except txnsynflg. It returns "SUCCESS" if any table lost rows and "" if none
	 * did. On an exception it returns "E", and deletions already made in earlier tables stay in
	 * place.
	 */
	public static String deletePartyRec(String partyCode,Context context) 
	{
		ReadWriteData rw = new ReadWriteData(context,EntryActivity.dbName, null, 1);
		SQLiteDatabase db = rw.getWritableDatabase();
		String str_Result = "";
		Cursor cur =null;
		try
		{
			String query= "select name from sqlite_master where type = 'table'";
			cur= db.rawQuery(query, new String[]{});
			while (cur.moveToNext())
			{
				if((cur.getString(0).toLowerCase().startsWith("txn")) && (!cur.getString(0).toLowerCase().equals("txnsynflg")))
				{
					String where = "TXNCOL7 = ?";
					String[] whereArgs ={partyCode};
					int result = db.delete(cur.getString(0), where, whereArgs);
					if(result>0)
					{
						str_Result = "SUCCESS";
					}
				}
			}
		}
		catch(Exception e)
		{
			System.out.println("Error in  delete Party record Txn---->"+e.toString());
			return "E" ;
		}
		finally
		{
			db.close();
			if(cur != null)
			{
				cur.close();
			}				
		}
		return str_Result;
	}
	/**
	 * Empties each named table in turn. It returns "SUCCESS" if any rows were removed and "" if
	 * every table was already empty. On an exception it returns "E", and tables earlier in the
	 * array remain emptied.
	 */
	public static String deleteSpecTable(String[] txn,Context context) 
	{
		ReadWriteData rw = new ReadWriteData(context,EntryActivity.dbName, null, 1);
		SQLiteDatabase db = rw.getWritableDatabase();
		String str_Result = "";
		
		try
		{
			for (int i = 0; i < txn.length; i++) 
			{
					int result = db.delete(txn[i], null, null);
					if(result>0)
					{
						str_Result = "SUCCESS";
					}
			}
		}
		catch(Exception e)
		{
			System.out.println("Error in  delete Table---->"+e.toString());
			return "E" ;
		}
		finally
		{
			db.close();
								
		}
		return str_Result;
	}
			
	/**
	 * Returns true only when str is strictly shorter than length: "abc" with 3 gives false.
	 */
	public static boolean lengthCheck(String str,int length)
	{
		return (str.length()<length);
	}
	/**
	 * Scans TBCNTRLNO, where column 1 holds a report code and column 2 its control number, and
	 * returns the number for the first row matching rptCode. It returns "" when none matches or
	 * the query fails.
	 */
	public static String retriveControlNo(String rptCode,Context context)
	{
		ReadWriteData rw = new ReadWriteData(context,EntryActivity.dbName, null, 1);
		SQLiteDatabase db = rw.getWritableDatabase();
		String controlNo = "";
		try
		{
			String query = "SELECT * FROM TBCNTRLNO";
			Cursor cur = db.rawQuery(query, new String[]{});
			int noOfRows = cur.getCount();
			if(noOfRows>0)
			{
				String[][] strData;
				int count = 0;
				strData = new String[noOfRows][2];
				while (cur.moveToNext())
				{	
					strData[count][0] = cur.getString(1);
					strData[count][1] = cur.getString(2);
					if(rptCode.equals(strData[count][0]))
					{
						controlNo = strData[count][1] ;
						break;
					}
					count++;
				}
				cur.close();
			}
		}
		catch(Exception e)
		{
			System.out.println("Utility-retriveControlNo--> "+e.toString());
		}
		finally
		{
			db.close();
		}
		return controlNo;
	}
	/**
	 * Maps a report code to its transaction table name, and the mapping is not sequential: code 5
	 * maps to TXN008. Codes without a case give "", which makes callers' queries fail.
	 */
	public static String getRMSName(int int_rptCode)
	{
		String str_TxnName ="";
		switch(int_rptCode)
		{
		case 1:
			str_TxnName = "TXN001";
			break;
		case 2:
			str_TxnName = "TXN002";
			break;
		case 3:
			str_TxnName = "TXN003";
			break;
		case 4:
			str_TxnName = "TXN004";
			break;
		case 5:
			str_TxnName = "TXN008";
			break;
		case 6:
			str_TxnName = "TXN010";
			break;
		case 7:
			str_TxnName = "TXN009";
			break;
		case 8:
			str_TxnName = "TXN012";
			break;
		case 11:
			str_TxnName = "TXN042";
			break;
		case 12:
			str_TxnName = "TXN044";
			break;
		case 15:
			str_TxnName = "TXN013";
			break;
		case 17:
			str_TxnName = "TXN005";
			break;
		case 22:
			str_TxnName = "TXN045";
			break;
		case 90:
			str_TxnName = "TXN018";
			break;
		case 93:
			str_TxnName = "TXN019";
			break;
		case 95:
			str_TxnName = "TXN006";
			break;
		}
		return str_TxnName;
	}
	/**
	 * Returns the text unchanged in English mode. Otherwise text whose length is a multiple of
	 * four and which consists only of hex digits is decoded four digits per character: "00410042"
	 * gives "AB", and "" stays "". Any other text is returned as it is.
	 */
	public static String convertUTF16toStr(String str_utf16)
	{
		try
		{
			if(EntryActivity.st_str_Lang.toLowerCase().trim().equals("eng"))
				return str_utf16;
			if(str_utf16.length()%4 == 0)
			{
				// only strings made entirely of hex digits are decoded
				for(int j = 0;j < str_utf16.length();j++)
				{
					char ch = str_utf16.charAt(j);
					int asci = ch; 
					if(!((asci > 47 && asci < 58) || (asci > 64 && asci < 71) || (asci > 96 && asci <103)))
						return str_utf16;
				}
				try
				{
					String str = "";

					int int_startIndex =0,int_lastIndex = 4;
					str = str_utf16;
					str_utf16 = "";
					for (int j = 0; j < str.length() ; j+=4)
					{
						char ch = ((char)Integer.parseInt(str.substring(int_startIndex,int_lastIndex),16));
						str_utf16 = str_utf16+ch;
						int_startIndex = int_startIndex + 4;
						int_lastIndex  =int_lastIndex + 4;
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		catch (Exception e)
		{
			System.out.println("Exception convertUTF16toStr----->"+e.toString());
		}
		return str_utf16;
	}
	/**
	 * Kills this app's own process by its pid; the context argument plays no part.
	 */
	public static void destroy_app(Context context)
	{
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/*Hides soft keyboard on load time of EditText*/
	public static void hideKeyboard(final EditText et)
	{
		// The EditText starts unfocusable so nothing focuses it when the screen loads. The first
		// touch makes it focusable again, and returning false lets the view handle that same touch
		// normally.
		et.setFocusable(false);
		et.setFocusableInTouchMode(false);
		et.setOnTouchListener(new View.OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				v.setFocusable(true);
				v.setFocusableInTouchMode(true);
				return false;
			}
		});
	} 
	
	/**
	 * Treats the form as a TableLayout whose rows hold the input at child index 1. The form counts
	 * as filled as soon as any such EditText has non-blank text or any such Spinner is off
	 * position 0. Other view types, and views that are not TableLayouts, leave the result true.
	 */
	public static boolean isFormBlank(View v) {
		boolean blReturn = true;
		if (v instanceof TableLayout) {
			TableLayout tbv = (TableLayout) v;
			int childViewCount = tbv.getChildCount();
			for (int i = 0; i < childViewCount; i++) {
				View childView = tbv.getChildAt(i);
				if (childView instanceof TableRow) {
					TableRow tr = (TableRow) childView;
					if (tr.getChildCount() > 1) {
						View childOfTblRow = tr.getChildAt(1);
						if (childOfTblRow instanceof EditText) {
							EditText edt = (EditText) childOfTblRow;
							if (!edt.getText().toString().trim().equals("")) {
								blReturn = false;
							}
						} else if (childOfTblRow instanceof Spinner) {
							Spinner spin = (Spinner) childOfTblRow;
							int selectedIndex = spin.getSelectedItemPosition();
							if (selectedIndex != 0) {
								blReturn = false;
							}
						}
					}
				}
			}
			return blReturn;
		} else {
			return blReturn;
		}
	}
	
	/**
	 * Shows a short toast pinned to the top of the screen.
	 */
	public static void displayToast(String msg, Context context)
	{
		 Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		 toast.setGravity(Gravity.TOP, 0, 0);
		 toast.show();
	}
	
	public static void numericKeyboard(EditText et)
	{
		et.setRawInputType(Configuration.KEYBOARD_12KEY);
		// Also right-aligns and vertically centers the text, as usual for number fields.
		et.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
	}
	
	
	/**
	 * Adds red, size-10 text that scrolls across the LinearLayout R.id.ticker_area. contx must be
	 * an Activity holding that view, and empty text adds nothing.
	 */
	public static void setticker(String text,Context contx) 
	{
		LinearLayout parent_layout;
		if(!"".equals(text))
		{
		parent_layout = (LinearLayout) ((Activity)contx).findViewById(R.id.ticker_area);
		TextView view = new TextView(contx);
		view.setText(text);
		view.setTextColor(Color.RED);
		view.setTextSize(10);
		view.measure(0, 0);
		float width = view.getMeasuredWidth();
		float height = view.getMeasuredHeight();
		float screenWidth = ((Activity) contx).getWindowManager()
				.getDefaultDisplay().getWidth();
		view.setLayoutParams(new LinearLayout.LayoutParams((int) width, (int) height, 1));
		System.out.println("width and screenwidth are" + width + "/" + screenWidth+"///"+ view.getMeasuredWidth());
		float fromXDelta = 0;
		float toXDelta = 0;
		Animation mAnimation = null;

		fromXDelta = screenWidth;

		// Because fromXDelta equals screenWidth, (screenWidth - fromXDelta) is 0, so toXDelta
		// starts as the text width and the else branch makes it -width. For example, a 720-pixel
		// screen and 300-pixel text slide from 720 to -300, entering at the right and leaving
		// fully off the left, repeating every 10 seconds without end.
		toXDelta = width - (screenWidth - fromXDelta);
		if (toXDelta < 0) {
			toXDelta = fromXDelta - screenWidth;
		} else {
			toXDelta = fromXDelta - screenWidth - toXDelta;
		}
		mAnimation = new TranslateAnimation(fromXDelta, toXDelta, 0, 0);
				mAnimation.setDuration(10000);

		mAnimation.setRepeatMode(Animation.RESTART);
		mAnimation.setRepeatCount(Animation.INFINITE);
		view.setAnimation(mAnimation);
		parent_layout.addView(view);
		}
	}
	
	/**
	 * Appends sBody to the file sFileName in a "Notes" folder on external storage by reading the
	 * whole file and writing it back with sBody at the end. readLine strips line endings, so each
	 * line gets "\n" again. A new file starts with a header line, and sBody carries its own line
	 * ending.
	 */
	public static void generateNoteOnSD(String sFileName, String sBody) 
	{
		try 
		{
			File root = new File(Environment.getExternalStorageDirectory(),"Notes");
			if (!root.exists()) 
			{
				root.mkdirs();
			}
			File gpxfile = new File(root, sFileName);
			String sCurrentLine ="";
			String sContent = "";
			if(gpxfile.exists())
			{
				BufferedReader br = new BufferedReader(new FileReader(gpxfile));
				while ((sCurrentLine = br.readLine()) != null) 
				{
					sContent +=  sCurrentLine+"\n";
					System.out.println(sCurrentLine);
				}
				br.close();
			}
			else
			{
				sContent = "URL------------------------------------Timt to download(sec)-------Unzip Sts\n";
			}

			FileWriter writer = new FileWriter(gpxfile);
			writer.append(sContent+sBody);
			writer.flush();
			writer.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Returns true only when closDate is strictly later than fupDate; equal instants give false.
	 */
	public static boolean isValidDate(Date closDate,Date fupDate)
	{
		boolean value = false;
		Calendar fupCal = Calendar.getInstance(TimeZone.getDefault());
		fupCal.setTime(fupDate);
		Calendar closCal = Calendar.getInstance(TimeZone.getDefault());
		closCal.setTime(closDate);

		if(closCal.after(fupCal))
		{
			value = true;
		}
		return value;
	}
	/**
	 * Deletes children depth-first before the directory itself, because File.delete fails on a
	 * non-empty directory.
	 */
	public void deleteAllFiles(File fileOrDirectory) 
	{
	    if (fileOrDirectory.isDirectory())
	        for (File child : fileOrDirectory.listFiles())
	        	deleteAllFiles(child);

	    fileOrDirectory.delete();

	}
	
	/**
	 * Static form of deleteAllFiles with the same depth-first order. unzipNew and unZipFile use it
	 * to clear an existing target before extracting.
	 */
	public static void recursiveDelete(File dir) 
	 {
		    if (dir.isDirectory()) 
		    {
		        for (File child : dir.listFiles()) 
		        {
		            recursiveDelete(child);
		        }
		    }
		    dir.delete();
	}
	
	/**
	 * Downloads strUrl with a GET request into the "cwep" folder on external storage, named after
	 * the URL's last path segment. It returns the saved file's full path, or "fail" on an
	 * IOException; HttpURLConnection raises one for HTTP error responses when the input stream is
	 * opened.
	 */
	public static String downloadZipFile(String strUrl)
	{
		String str = "fail";
		try
		{
	        URL url = new URL(strUrl);
	        HttpURLConnection c = (HttpURLConnection) url.openConnection();
	        c.setRequestMethod("GET");
	        c.setDoOutput(false);
	        c.connect();
	        
	        String PATH = Environment.getExternalStorageDirectory()+"/cwep/";
	        Log.v("While downloading file---", "PATH: " + PATH);
	        File file = new File(PATH);
	        file.mkdirs();
	        String fileName = strUrl.substring(strUrl.lastIndexOf("/")+1);
	        File outputFile = new File(file, fileName);
	        FileOutputStream fos = new FileOutputStream(outputFile);
	 
	        InputStream is = c.getInputStream();
	 
	        byte[] buffer = new byte[1024];
	        int len1 = 0;
	        while ((len1 = is.read(buffer)) != -1) 
	        {
	            fos.write(buffer, 0, len1);
	        }
	        fos.close();
	        is.close();
	        str = PATH+fileName;
		} catch (IOException e) 
	    {
	        Log.d("Exception in downloadZipFile---", "Error: " + e);
	    }
		return str;
	}
	
	/**
	 * Context form of showTempAlertActivityFinish; the cast in the click handler requires context
	 * to be an Activity.
	 */
	public static void showTempAlertActivityFinish(Context context, String message)
	{ 
	        AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
	        alertbox.setCancelable(false);
	        alertbox
	                .setMessage(message)
	                .setPositiveButton("OK",new DialogInterface.OnClickListener() 
	                {
	                        public void onClick(DialogInterface dialog, int which)
	                        {
	                                dialog.cancel();
	                                ((Activity) context).finish();
	                                
	                        }
	                });
	        alertbox.create();
	        alertbox.show();
	}
	
	/**
	 * First deletes every app-private file whose name starts with the zip's base name, the text
	 * between the last "/" and the first "." of _zipFile ("/x/cwep/data.zip" gives "data"). It
	 * then writes each entry into private storage through openFileOutput, so entry names must be
	 * plain file names without directories. On success it deletes the archive and returns
	 * "success"; any exception gives "fail".
	 */
	public static String unZip(String _zipFile, Context context)
	{
		String ret = "fail";
		try 
		{
			String[] files=context.getApplicationContext().fileList();
			for(int i=0;i<files.length;i++)
			{
				String fileName=files[i];
				String matchFileName = _zipFile.substring(_zipFile.lastIndexOf("/") + 1, _zipFile.indexOf("."));
				if(fileName.startsWith(matchFileName))
				{
					File dir = context.getFilesDir();
					File file = new File(dir, fileName);
					if(file.exists())
					{
						file.delete();	
					}
					
				}
			}
		FileInputStream fin = new FileInputStream(_zipFile);
		ZipInputStream zin = new ZipInputStream(fin);
		ZipEntry ze = null;
			while ((ze = zin.getNextEntry()) != null) 
			{
			    Log.v("Decompress", "Unzipping " + ze.getName());
			    String newFileName = ze.getName();
			    byte[] buffer = new byte[1024];
			    int len;
			    FileOutputStream fos = context.openFileOutput(newFileName, Context.MODE_PRIVATE);
			    while ((len = zin.read(buffer)) != -1)
			    {
			        fos.write(buffer, 0, len);
			    }
			    zin.closeEntry();
			    fos.close();               
			}
			zin.close();
			File file = new File(_zipFile);
			file.delete();
			ret = "success";
		} catch(Exception e) 
		{
			Log.e("Decompress", "unzip", e);
		}
		return ret;
    }
	
	/**
	 * Copies imageFile into directory under the last path segment of imagePath, creating parent
	 * folders as needed. It returns "fail" if the copy or opening fails, and the finally block
	 * closes both streams before the early return.
	 */
	public static String SaveimageinFile(File imageFile,String imagePath, String directory)
	{
		String str = "fail";
		try
		{
			FileInputStream fileInput=new FileInputStream(imageFile);
		BufferedInputStream inputStream = new BufferedInputStream(fileInput);
		String fileName = imagePath.substring(imagePath.lastIndexOf("/")+1);	    
		File outputFile = new File(directory, fileName);
	    if(!outputFile.getParentFile().exists())
	    {
	    	outputFile.getParentFile().mkdirs();
	    }
	    BufferedOutputStream outputStream =  new BufferedOutputStream(new FileOutputStream(outputFile));
	    try 
	    {
	    	IOUtils.copyLarge(inputStream, outputStream);
	    }
	    catch(Exception e)
	    {
	    	return str;
	    }
	    finally 
	    {
	    	outputStream.close();
	    	inputStream.close();
	    }
	    str = "success";
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return str;
	}
	
	/**
	 * Extracts every entry under directory and returns "success" only if at least one entry was
	 * written. Each entry passes resolveEntry first, so an entry that resolves outside directory
	 * aborts the whole extraction with "fail". Afterwards the external "cwep" folder, where
	 * downloadZipFile saves archives, is deleted either way. The archive itself is deleted only on
	 * success.
	 */
	public static String unzipNew(File ziparchive, String directory) 
	{
		String str = "fail";
		try 
		{
			ZipFile zipfile = new ZipFile(ziparchive);
			for (Enumeration e = zipfile.entries(); e.hasMoreElements();) 
			{
				ZipEntry entry = (ZipEntry) e.nextElement();
				String path = entry.getName();
				Utility.resolveEntry(directory, path);
				// directory + path is plain string concatenation, so directory must end with a
				// separator for this to name the same file that unzipEntry writes; any existing
				// file or folder there is removed first.
				File file = new File(directory+path);
				if(file.exists())
				{
					Utility.recursiveDelete(file);
					System.out.println("DELETING DIRECTORY- - - --->>>>"+file);
				}
				Utility.unzipEntry(zipfile, entry, directory);
				str = "success";
			}
			File sdCardRoot = Environment.getExternalStorageDirectory();
			File myDir = new File(sdCardRoot, "cwep");
			Utility.recursiveDelete(myDir);
		} catch (Exception e)
		{
			System.out.println("ERROR IN UNZIPPING");
			str = "fail";
		}
		if(str.equalsIgnoreCase("success"))
		{
			ziparchive.delete();
		}
		return str;
	}
		
	/**
	 * Compares canonical paths, so "..", "." and symbolic links are resolved before the check. The
	 * prefix carries a trailing separator, so for a base of "/data/out" the path "/data/out2/x" is
	 * rejected while "/data/out/x" is accepted. It returns the checked target File.
	 */
	private static File resolveEntry(String outputDir, String entryName) throws IOException
	{
		String basePath = new File(outputDir, "").getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		File target = new File(outputDir, entryName);
		String targetPath = target.getCanonicalPath();
		if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix))
		{
			throw new IOException("Entry is outside the target directory: " + entryName);
		}
		return target;
	}

	/**
	 * Creates directory entries, and for file entries creates the missing parent folders and
	 * copies the entry's bytes. Both paths go through resolveEntry, and both streams are closed in
	 * the finally block even if the copy throws.
	 */
	private static void unzipEntry(ZipFile zipfile, ZipEntry entry,String outputDir) throws IOException
    {
		if (entry.isDirectory())
        {
            resolveEntry(outputDir, entry.getName()).mkdirs();
        }
		else
        {
            File outputFile = resolveEntry(outputDir, entry.getName());
            if(!outputFile.getParentFile().exists())
            {
            	outputFile.getParentFile().mkdirs();
            }
            BufferedInputStream inputStream = new BufferedInputStream(zipfile.getInputStream(entry));
            BufferedOutputStream outputStream =  new BufferedOutputStream(new FileOutputStream(outputFile));
            try 
            {
                IOUtils.copyLarge(inputStream, outputStream);
            } finally 
            {
                outputStream.close();
                inputStream.close();
            }
        }
    }
	/**
	 * Same extraction as unzipNew, but it leaves the "cwep" folder alone. On success it renames
	 * the archive to its path plus the current millisecond count, then deletes the renamed file.
	 */
	public static String unZipFile(File ziparchive, String directory) 
	{
		String str = "fail";
		try 
		{
			ZipFile zipfile = new ZipFile(ziparchive);
			for (Enumeration e = zipfile.entries(); e.hasMoreElements();) 
			{
				ZipEntry entry = (ZipEntry) e.nextElement();
				String path = entry.getName();
				resolveEntry(directory, path);
				File file = new File(directory+path);
				if(file.exists())
				{
					recursiveDelete(file);
				}
				unzipEntry(zipfile, entry, directory);
				str = "success";
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			str = "fail";
		}
		
		if(str.equalsIgnoreCase("success"))
		{
			File to = new File(ziparchive.getAbsolutePath() + System.currentTimeMillis());
			ziparchive.renameTo(to);
			to.delete();
		}
		return str;
	}
	/**
	 * Queries external images with _ID above 0, newest id first, and deletes the row with the
	 * highest _ID. The result is "success" once a delete has been issued and "fail" when no image
	 * exists.
	 */
	public static String deleteLastImage(Activity acty)
	{
		String str = "fail";
		String []imageColumns={MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN,MediaStore.Images.Media.SIZE,MediaStore.Images.Media._ID};
		String imageWhere = MediaStore.Images.Media._ID+">?";
		String []imageArguments={Integer.toString(0)}; 
		int imageId=0;

		Cursor imageCursor = acty.managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns, imageWhere, imageArguments, MediaStore.Images.Media._ID+ " DESC");
		if(imageCursor.getCount()>=1)
		{
			while (imageCursor.moveToNext()) 
			{   	
				imageId = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.Media._ID));
				 
				ContentResolver cr = acty.getContentResolver();
				cr.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + "=?",new String[]{Long.toString(imageId)} );
				str = "success";
				break;
			}
		}
		imageCursor.close();
		return str;
	}
	/**
	 * Returns the highest image _ID in external storage, or 0 when there are no images.
	 */
	public static int getLastImageId(Activity acty)
	{
		String []imageColumns={MediaStore.Images.Media._ID};
		String imageWhere = null;
		String []imageArguments = null; 
		Cursor imageCursor = acty.managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns, imageWhere, imageArguments, MediaStore.Images.Media._ID+ " DESC");
		int id = 0;
		if(imageCursor.moveToFirst())
		{
			id = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.Media._ID));
			imageCursor.close();
		}
		return id;
		
	}
	/**
	 * Returns the message text that errMessage(Context, String) would show, with two differences.
	 * There is no E000 case, and an unknown code is appended to the generic text, so "E777^x"
	 * gives "Error in Transaction E777".
	 */
	public static String errMessage(String str_error) 
	{
		String s = "";
		if(str_error.toLowerCase().equals("error"))
		{
			s= "Error in Transaction";
		}
		else
		{
			if(str_error.indexOf("^")!=-1)
			{
				String[] str = split(str_error, "^");
				String str_Code = str[0];
				String str_Value = str[1];

				if(str_Code.equals("E200"))
				{
					s = "No permission"; 
				}
				else if(str_Code.equals("E300"))
				{
					s = "Enter valid password";
				}
				else if(str_Code.equals("E310"))
				{
					s = "Invalid usercode/password";
				}
				else if(str_Code.equals("E320"))
				{
					s = "Invalid version,Perform Sync..."; 
				}
				else if(str_Code.equals("E400"))
				{
					s = "Server response not ok"; 
				}
				else if(str_Code.equals("E500"))
				{
					s = "Server not reachable: ";
				}
				else if(str_Code.equals("E555") || str_Code.equals("E999"))
				{
					s = "Transaction fail";

				}
				else if(str_Code.startsWith("E600"))
				{
					s = " Network Connection Not Available ";
				}
				else if(str_Code.startsWith("E899"))
				{
					s = str_Value;
				}
				else
					s = "Error in Transaction "+ str_Code;
			}
			else
			{
				s= "Error in Transaction";
			}
		}
		return s;
	}

	/**
	 * The only writer of the location field that getCurrentLoc reads; the other LocationListener
	 * callbacks do nothing.
	 */
	@Override
	public void onLocationChanged(Location location)
	{
		this.location = location;
	}

	@Override
	public void onProviderDisabled(String provider)
	{
	}

	@Override
	public void onProviderEnabled(String provider)
	{
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{
	}

}
