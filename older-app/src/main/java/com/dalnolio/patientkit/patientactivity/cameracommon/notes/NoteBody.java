/*
 * Builds a body holding a list with exactly one note, paired with the time it was created as
 * formatted by DateUtil; nothing in this class adds further notes.
 */
package com.dalnolio.patientkit.patientactivity.cameracommon.notes;

import com.dalnolio.patientkit.common.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NoteBody {

    private class Note {
        @SuppressWarnings("unused")
        private String note;
        
        @SuppressWarnings("unused")
        private String dateTime;

        public Note(String note) {
            this.note = note;
            // The timestamp is taken when the Note is constructed, not when the body is later
            // used.
            this.dateTime = DateUtil.getFormattedTime(new Date());
        }

    }

    private List<Note> notes;

    public NoteBody(String note) {
        this.notes = new ArrayList<Note>();
        this.notes.add(new Note(note));
    }

}
