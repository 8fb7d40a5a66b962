/*
 * Launches a multiple-image pick activity and turns the returned paths into a JavaScript call
 * string for MainActivity. start_Intent must run first, because it records the callback name that
 * the result is later wrapped in. resultOfActivity_For_Result builds one record per non-empty
 * path, escapes the text, and posts "func('data')" as a Message obj to main_act.handler.
 */
package com.telronor.app.litech365_b.module.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.telronor.app.litech365_b.MainActivity;

import java.io.File;

/**
 * Album 선택 결과를 MainActivity의 Func로 전달한다.
 */
public class Result_Of_Album {

	public MainActivity main_act;	//MainActivity Instance
	
	public String result_func = "";
	
	public Result_Of_Album(MainActivity m_act) {
        this.main_act = m_act;
    }
	
    public void start_Intent(String func) {
    	result_func = func;
    	
        Intent intent = new Intent(Action.ACTION_MULTIPLE_PICK);	
        main_act.startActivityForResult(intent, 2);
        
    }

    /**
     * requestCode is not checked. A non-OK result or a missing all_path extra leaves the data
     * empty, so the callback still runs with ''.
     */
    public void resultOfActivity_For_Result(int requestCode, int resultCode, Intent intent) {
    	
    	String result_data = "";
    	
    	if(resultCode == Activity.RESULT_OK) {
    		
    		if(intent.getStringArrayExtra("all_path") != null) {
    			String[] all_path = intent.getStringArrayExtra("all_path");

    			for (int ii = 0; ii < all_path.length; ii++) {
    				
					if(!"".equals(all_path[ii])) {
            			Log.d("log", all_path[ii]);
            			
						// 구분자 "@NEXT@", 그리고 모든 파일명 끝에 "@AND@"
						File file_path = new File(all_path[ii]);
						String file_name = file_path.getName();
						String file_size = file_path.length() + "";
						
						result_data += all_path[ii] + "@NEXT@" + file_name + "@NEXT@" + file_size + "@AND@";
					}
    			}
    		}
    	}
    	
    	//결과를 MainActivity의 Func로 전달해준다.
    	Message mg = new Message();
    	mg.obj = result_func + "('" + escapeJsString(result_data) + "')";
    	
    	Log.d("log", "ResultData:" +result_data + ", Result_func" + result_func);
    	main_act.handler.sendMessage(mg);
    }

    private static String escapeJsString(String value) {
    	StringBuilder sb = new StringBuilder(value.length());
    	for (int i = 0; i < value.length(); i++) {
    		char c = value.charAt(i);
    		if (c == '\\' || c == '\'' || c == '"' || c < 0x20 || c == '<' || c == '>'
    				|| c == '\u2028' || c == '\u2029') {
    			sb.append(String.format("\\u%04x", (int) c));
    		} else {
    			sb.append(c);
    		}
    	}
    	return sb.toString();
    }
}
