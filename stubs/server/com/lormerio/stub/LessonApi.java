/*
 * Stand-in for the app's lesson-plan server and its document-to-image conversion, which can't be
 * had here. Answers from stubs/data/lessons.json (rows in the shape the app reads, plus "students":
 * the user ids who take the lesson) and documents.json (a document's path and its page images,
 * plain placeholder PNGs in stubs/data/pages).
 */
package com.lormerio.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;

public final class LessonApi {

	private LessonApi() {
	}

	public static void register() {
		// the lessons of lessonids (comma-separated) that the token's student takes
		StubServer.route("/update/getstudentlessonplan", req -> {
			JsonObject student = req.user();
			if (student == null || req.get("lessonids") == null) {
				return null;
			}
			JsonArray out = new JsonArray();
			for (String id : req.get("lessonids").split(",")) {
				JsonObject lesson = StubServer.find("lessons", "id", id.trim());
				if (lesson != null && lesson.getAsJsonArray("students").contains(student.get("userID"))) {
					out.add(lesson);
				}
			}
			return out;
		});

		// {ImageList} of the page images of the documents in docpath (comma-separated); none known: 404
		StubServer.route("/update/doctoimage", req -> {
			JsonArray images = new JsonArray();
			for (String path : String.valueOf(req.get("docpath")).split(",")) {
				JsonObject doc = StubServer.find("documents", "path", path);
				if (doc != null) {
					for (JsonElement page : doc.getAsJsonArray("pages")) {
						images.add("http://resupload.lessons.example/pages/" + page.getAsString() + ".png");
					}
				}
			}
			if (images.size() == 0) {
				return null;
			}
			JsonObject out = new JsonObject();
			out.add("ImageList", images);
			return out;
		});

		for (File png : new File(System.getProperty("stub.dir", "stubs"), "data/pages").listFiles()) {
			StubServer.route("/pages/" + png.getName(), req -> png);
		}
	}
}
