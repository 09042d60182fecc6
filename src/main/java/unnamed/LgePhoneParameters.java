/*
 * Seeds the TB_PHONE_PARAMETER table with one fixed row per listed handset model string, running
 * one literal INSERT per model through the database handle it is given. Every statement names the
 * same sixteen columns in the same order, so each values list has to keep that order; adding a
 * model means copying a statement and editing its literals. The method keeps no state and opens no
 * transaction, so unless the caller already has one open, SQLite commits each row on its own, and
 * a failure part way through leaves the earlier rows in place.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * Holds only the static seeding method, so there are no fields or instances to set up before
 * calling it.
 */
public class LgePhoneParameters {

    /**
     * Expects an open, writable database in which TB_PHONE_PARAMETER already exists with all
     * sixteen named columns. execSQL throws SQLException on a missing table or column, and the
     * statements after the failing one are not run. Calling this twice inserts every row again
     * unless the table's own constraints reject duplicates.
     */
    public static void insertPhoneParameters(SQLiteDatabase db) {

        // Every value is a quoted string literal, so whether it is stored as text or as a number
        // depends on the column types declared where the table is created. The tabs between values
        // are plain SQL whitespace. In every row of this method, isSoundeffect, lastreading and
        // streamVolumeflags are 0, oldSendspeed is 1 and streamVolume is 85.
        db.execSQL(" Insert into TB_PHONE_PARAMETER (modelnumber,OSname,headlength,isSoundeffect,inSampleF,outSampleF,sendspeed,pausestype,lastreading,oldInSampleF,oldOutSampleF,oldSendspeed,streamVolume,decodeprm,playtime,streamVolumeflags)"
                + " values('LGE LG-C550',	'2.2.1',	'300',		'0',		'44100',	'44100',	'4',		'1',		'0',		'44100',	'44100',	'1',		'85',		'0',	'0',	'0')  ");

        db.execSQL(" Insert into TB_PHONE_PARAMETER (modelnumber,OSname,headlength,isSoundeffect,inSampleF,outSampleF,sendspeed,pausestype,lastreading,oldInSampleF,oldOutSampleF,oldSendspeed,streamVolume,decodeprm,playtime,streamVolumeflags)"
                + " values('LGE LG-C660',	'2.3.4',	'300',		'0',		'44100',	'44100',	'3',		'1',		'0',		'44100',	'44100',	'1',		'85',		'0',	'0',	'0')  ");

        // This row drops both sample rates to 8000 and pairs them with sendspeed 1, headlength 400
        // and playtime 100. No other row in this method has a playtime other than 0. Every row
        // here that uses 8000 also uses sendspeed 1, while the 44100 rows use 3 or 4.
        db.execSQL(" Insert into TB_PHONE_PARAMETER (modelnumber,OSname,headlength,isSoundeffect,inSampleF,outSampleF,sendspeed,pausestype,lastreading,oldInSampleF,oldOutSampleF,oldSendspeed,streamVolume,decodeprm,playtime,streamVolumeflags)"
                + " values('LGE LG-P503',	'2.3.4',	'400',		'0',		'8000',		'8000',		'1',		'1',		'0',		'8000',		'8000',		'1',		'85',		'1',	'100',	'0')  ");

        db.execSQL(" Insert into TB_PHONE_PARAMETER (modelnumber,OSname,headlength,isSoundeffect,inSampleF,outSampleF,sendspeed,pausestype,lastreading,oldInSampleF,oldOutSampleF,oldSendspeed,streamVolume,decodeprm,playtime,streamVolumeflags)"
                + " values('LGE NEXUS 5',	'4.3.1',	'300',		'0',		'44100',	'44100',	'3',		'1',		'0',		'44100',	'44100',	'1',		'85',		'0',	'0',	'0')  ");

        // From this row on, pausestype is 0; every row above sets it to 1.
        db.execSQL(" Insert into TB_PHONE_PARAMETER (modelnumber,OSname,headlength,isSoundeffect,inSampleF,outSampleF,sendspeed,pausestype,lastreading,oldInSampleF,oldOutSampleF,oldSendspeed,streamVolume,decodeprm,playtime,streamVolumeflags)"
                + " values('LGE NEXUS 4',		'5.0',	'300',		'0',		'44100',	'44100',	'3',		'0',		'0',		'44100',	'44100',	'1',		'85',		'1',	'0',	'0')  ");

        db.execSQL(" Insert into TB_PHONE_PARAMETER (modelnumber,OSname,headlength,isSoundeffect,inSampleF,outSampleF,sendspeed,pausestype,lastreading,oldInSampleF,oldOutSampleF,oldSendspeed,streamVolume,decodeprm,playtime,streamVolumeflags)"
                + " values('LGE LG-F100L',	'4.1.1',	'300',		'0',		'44100',	'44100',	'4',		'0',		'0',		'44100',	'44100',	'1',		'85',		'1',	'0',	'0')  ");

        db.execSQL(" Insert into TB_PHONE_PARAMETER (modelnumber,OSname,headlength,isSoundeffect,inSampleF,outSampleF,sendspeed,pausestype,lastreading,oldInSampleF,oldOutSampleF,oldSendspeed,streamVolume,decodeprm,playtime,streamVolumeflags)"
                + " values('LGE LG-F240S',	'4.1.1',	'300',		'0',		'44100',	'44100',	'4',		'0',		'0',		'44100',	'44100',	'1',		'85',		'1',	'0',	'0')  ");

        db.execSQL(" Insert into TB_PHONE_PARAMETER (modelnumber,OSname,headlength,isSoundeffect,inSampleF,outSampleF,sendspeed,pausestype,lastreading,oldInSampleF,oldOutSampleF,oldSendspeed,streamVolume,decodeprm,playtime,streamVolumeflags)"
                + " values('LGE LG-F160K',	'4.1.1',	'300',		'0',		'8000',	'8000',	'1',		'0',		'0',		'8000',	'8000',	'1',		'85',		'1',	'0',	'0')  ");

        db.execSQL(" Insert into TB_PHONE_PARAMETER (modelnumber,OSname,headlength,isSoundeffect,inSampleF,outSampleF,sendspeed,pausestype,lastreading,oldInSampleF,oldOutSampleF,oldSendspeed,streamVolume,decodeprm,playtime,streamVolumeflags)"
                + " values('LGE LG-D802',	'4.1.1',	'300',		'0',		'44100',	'44100',	'4',		'0',		'0',		'44100',	'44100',	'1',		'85',		'1',	'0',	'0')  ");

        db.execSQL(" Insert into TB_PHONE_PARAMETER (modelnumber,OSname,headlength,isSoundeffect,inSampleF,outSampleF,sendspeed,pausestype,lastreading,oldInSampleF,oldOutSampleF,oldSendspeed,streamVolume,decodeprm,playtime,streamVolumeflags)"
                + " values('LGE LG-D80',	'4.3.1',	'300',		'0',		'44100',	'44100',	'3',		'0',		'0',		'44100',	'44100',	'1',		'85',		'1',	'0',	'0')  ");

        db.execSQL(" Insert into TB_PHONE_PARAMETER (modelnumber,OSname,headlength,isSoundeffect,inSampleF,outSampleF,sendspeed,pausestype,lastreading,oldInSampleF,oldOutSampleF,oldSendspeed,streamVolume,decodeprm,playtime,streamVolumeflags)"
                + " values('LGE LG-P880',	'4.1.1',	'300',		'0',		'8000',	'8000',	'1',		'0',		'0',		'8000',	'8000',	'1',		'85',		'1',	'0',	'0')  ");

        // 32000 is the only rate in this method between 8000 and 44100, and this row pairs it with
        // sendspeed 4.
        db.execSQL(" Insert into TB_PHONE_PARAMETER (modelnumber,OSname,headlength,isSoundeffect,inSampleF,outSampleF,sendspeed,pausestype,lastreading,oldInSampleF,oldOutSampleF,oldSendspeed,streamVolume,decodeprm,playtime,streamVolumeflags)"
                + " values('LGE LG-P769',	'4.3.1',	'300',		'0',		'32000',	'32000',	'4',		'0',		'0',		'32000',	'32000',	'1',		'85',		'1',	'0',	'0')  ");

        // Here and in the next row, the current rates (8000) differ from the old rates (32000).
        // Code that reads the table cannot assume that the two rate pairs match.
        db.execSQL(" Insert into TB_PHONE_PARAMETER (modelnumber,OSname,headlength,isSoundeffect,inSampleF,outSampleF,sendspeed,pausestype,lastreading,oldInSampleF,oldOutSampleF,oldSendspeed,streamVolume,decodeprm,playtime,streamVolumeflags)"
                + " values('LGE G4',	'5.1',	'300',		'0',		'8000',	'8000',	'1',		'0',		'0',		'32000',	'32000',	'1',		'85',		'1',	'0',	'0')  ");

        // Apart from the model and OS strings, every value here matches the row above.
        db.execSQL(" Insert into TB_PHONE_PARAMETER (modelnumber,OSname,headlength,isSoundeffect,inSampleF,outSampleF,sendspeed,pausestype,lastreading,oldInSampleF,oldOutSampleF,oldSendspeed,streamVolume,decodeprm,playtime,streamVolumeflags)"
                + " values('LGE G3',	'4.4.2',	'300',		'0',		'8000',	'8000',	'1',		'0',		'0',		'32000',	'32000',	'1',		'85',		'1',	'0',	'0')  ");
    }
}
