/*
 * Downloads one lesson plan for a student, stores it in the local database and reports it to an
 * OnLessonLoadListener. start() posts the lesson ID, the student's own token and an ID type. The
 * LessonLoad callback parses the reply with ParserLesson, saves the first plan through save() and
 * then notifies the listener. save() normalizes the plan's fields with LessonplanData before
 * writing the plan, its materials and its documents.
 */
package com.lormerio.zhitongbus.task;

import android.content.Context;

import com.lormerio.core.library.http.CoreRequest;
import com.lormerio.core.library.interfaces.OnRequestListener;
import com.lormerio.zhitongbus.Account;
import com.lormerio.zhitongbus.component.LessonplanData;
import com.lormerio.zhitongbus.component.ParserLesson;
import com.lormerio.zhitongbus.database.XueDB;
import com.lormerio.zhitongbus.entity.Document;
import com.lormerio.zhitongbus.entity.LessonPlanInformation;
import com.lormerio.zhitongbus.entity.LessonPlanMaterial;
import com.lormerio.zhitongbus.listener.OnLessonLoadListener;

import java.util.List;

import org.json.JSONObject;

public class LessonTask {
	private Context context;
	
	public LessonTask(Context context){
		// Holding the application context lets the task outlive the screen that created it without
		// keeping a reference to that screen.
		this.context = context.getApplicationContext();
	}
	
	public void start(final int studentID,final int lessonID, int idtype, OnLessonLoadListener listener){
		JSONObject j = new JSONObject();
		try {
			// The lesson ID is sent as a string, so 105 becomes "105".
			j.put("lessonids", lessonID+"");
			j.put("accessToken", Account.getInstance().getTokenByStudentID(studentID));
			// An idtype of 0 is sent as 2; any other value is sent unchanged.
			if(idtype == 0){
				idtype = 2;
			}
			j.put("idtype", idtype);
		} catch (Exception e) {
			e.printStackTrace();
		}
		CoreRequest req = new CoreRequest(context, new LessonLoad(listener,studentID));
		req.startForPost("https://api.service.example/update/getstudentlessonplan", j);
	}
	
	/**
	 * Carries the listener and the student ID into the asynchronous callback, because save() needs
	 * the student ID after the response arrives.
	 */
	private class LessonLoad implements OnRequestListener{
		private OnLessonLoadListener listener;
		private int studentID;
		
		public LessonLoad(OnLessonLoadListener listener,int studentID){
			this.listener = listener;
			this.studentID = studentID;
		}
		
		@Override
		public void onResponse(String response) {
			ParserLesson parser = new ParserLesson(response);
			boolean success = parser.isSuccess();
			if(success){
				List<LessonPlanInformation> parse = parser.parse();
				if(parse != null){
					LessonPlanInformation plan = null;
					// An empty plan list still counts as success: nothing is saved and the
					// listener receives null.
					if(parse.size() > 0){
						plan = parse.get(0);
						if(listener != null){
							save(plan,studentID);
						}
					}
					
					if(listener != null){
						listener.onSuccess(plan);
					}
				}else{
					if(listener != null){
						listener.onFailure();
					}
				}
			}else{
				if(listener != null){
					listener.onFailure();
				}
			}
		}
		
		@Override
		public void onErrorResponse(String error) {
			if(listener != null){
				listener.onFailure();
			}
			
		}
	};
	
	
	/**
	 * The convert steps run before any database write, so the stored plan holds the converted
	 * values. Materials and documents are then written one by one, and null or empty lists are
	 * skipped.
	 */
	private void save(LessonPlanInformation plan, int studentID){
		LessonplanData data = new LessonplanData(plan);
		data.convertID(studentID);
		data.convertLessonStatus();
		data.convertLitiQuestionIDs();
		data.convertMaterial();
		data.convertPaperID();
		data.convertPoint();
		data.convertDocument();
		data.convertTime();
		
		XueDB db = new XueDB(context);
		db.createOrUpdateLessonPlanInformation(plan);
		List<LessonPlanMaterial> lessonPlanMaterial = plan.getLessonPlanMaterial();
		if(lessonPlanMaterial != null && lessonPlanMaterial.size() > 0){
			for(LessonPlanMaterial m : lessonPlanMaterial){
				db.createOrUpdateLessonPlanMaterial(m);
			}
		}
		
		List<Document> documentUrlList = plan.getDocumentUrlList();
		if(documentUrlList != null && documentUrlList.size() > 0){
			for(Document d : documentUrlList){
				 db.createOrUpdateDocument(d);
			}
		}
	}
}
