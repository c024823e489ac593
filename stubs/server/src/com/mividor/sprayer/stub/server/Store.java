/*
 * Stand-in for the app's web service (the real one can't be had here): the in-memory state that
 * RestServer works on. Tests reach it through RestServer.store() to look at what the server got.
 * Every accessor takes the store's lock and returns a copy, so it is safe while requests run.
 */
package com.mividor.sprayer.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public final class Store {

    public static final class User {
        public String id, firstName, lastName, countryPhoneCode, phoneNumber, email, password;
        public String countryId, countryPhoneCodeId;
        public boolean mailingListIsOn, softwareLicenseAccepted, active = true;
        public String fullName() { return (firstName + " " + lastName).trim(); }
    }

    public static final class Company {
        public String id, name, addressLine1, addressLine2, city, postalCode, countryId, countryRegionId, ownerId;
    }

    /** A user's place in a company; userId stays null while the invited phone has no account. */
    public static final class Member {
        public long id;
        public String companyId, userId, firstName, lastName, countryPhoneCode, phoneNumber, email;
        /** Level0 (owner), Level1..Level3, Service or Distributor. */
        public String role;
        public boolean pending() { return userId == null; }
    }

    public static final class Token {
        public String value, userId;
        public long expiresAt;
        public boolean refresh;
    }

    public static final class ResetCode {
        public String userId, code;
        public long expiresAt;
    }

    /** A message the server sent: a reset code, an invitation, an exported CSV. */
    public static final class Mail {
        public String channel, to, subject, body, attachmentName;
        public long sentAt;
    }

    public static final class Distributor {
        public String id, key, ownerUserId, name, url, androidIdentifier, iosIdentifier;
        public boolean isApp;
        public int position;
        /** Users that have this built-in distributor assigned. */
        public final Set<String> assignedTo = new HashSet<>();
        public boolean builtin() { return ownerUserId == null; }
    }

    public static final class Job {
        public String id, companyId, name, address, geocode, createdBy;
        public double estimatedGallons;
        public JsonArray users = new JsonArray();
        /** 1 upcoming, 2 in progress, 3 complete. */
        public int status = 1;
        public long createdAt;
        public Long completedAt;
        /** The company's "unassigned" job that a sprayer's gallons go to while no job is assigned. */
        public boolean unassigned;
    }

    public static final class FieldReport {
        public String id, jobId, userId, materialsReceived, extraWork, problemsDelays, subcontractorProgress, otherNotes;
        public String partNumber, serialNumber, dateCode;
        public Integer volume, unit;
        public long createdAt;
    }

    public static final class SprayerUnit {
        public String id, companyId, partNumber, serialNumber, dateCode, nickName, locationSyncedBy, reminderId;
        public boolean locateSprayerIsOn;
        public Double latitude, longitude;
        public Long locationSyncedAt;
        /** When the unit was added to its company. */
        public long addedAt = System.currentTimeMillis();
        public String key() { return Store.key(partNumber, serialNumber, dateCode); }
    }

    /** A job given to a sprayer at a time; hourSnapshot is the gallons of that hour sprayed before it. */
    public static final class Assignment {
        public String sprayerKey, jobId, userId;
        public long at;
        public double hourSnapshot;
    }

    public static final class DailyLog {
        public String id, sprayerKey, partNumber, serialNumber, dateCode, nickName, userId;
        public int recordNumber;
        /** UTC midnight of the log's day; hours[h] is the gallons of UTC hour h (hour(h+1)Gallons). */
        public long dayStart;
        public final double[] hours = new double[24];
        public double cleaningGallons, lifetimeGallons;
        public long averageSprayPressure;
        public boolean watchdogIsOn;
        public long uploadedAt;
        /** The body as uploaded. */
        public JsonObject raw;
    }

    public static final class ErrorLog {
        public String sprayerKey, userId;
        public int recordNumber, errorCode;
        public Long dateUtc;
        public long uploadedAt;
        public JsonObject raw;
    }

    /** A maintenance request (isRequest) or a maintenance reminder of a sprayer unit. */
    public static final class Maintenance {
        public String id, sprayerUnitId, companyId, createdBy, details, other;
        public boolean isRequest, completed, switchedOff;
        public int requestType, priority, reminderType, threshold, trackerUnitType;
        public long createdAt, updatedAt;
        public final List<Update> updates = new ArrayList<>();
    }

    public static final class Update {
        public String userId, notes;
        public boolean completed;
        public int previousPriority, currentPriority, previousComponent, currentComponent;
        public long createdAt;
    }

    // ---- state (guarded by this) ----
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Company> companies = new LinkedHashMap<>();
    final List<Member> members = new ArrayList<>();
    final Map<String, Token> tokens = new LinkedHashMap<>();
    final List<ResetCode> resetCodes = new ArrayList<>();
    final List<Mail> mails = new ArrayList<>();
    final Map<String, Distributor> distributors = new LinkedHashMap<>();
    final Map<String, Job> jobs = new LinkedHashMap<>();
    final Map<String, FieldReport> fieldReports = new LinkedHashMap<>();
    final Map<String, SprayerUnit> units = new LinkedHashMap<>();
    final List<Assignment> assignments = new ArrayList<>();
    /** Keyed by sprayer key + "#" + record number, so a log uploaded again replaces the first. */
    final Map<String, DailyLog> dailyLogs = new LinkedHashMap<>();
    final Map<String, ErrorLog> errorLogs = new LinkedHashMap<>();
    final Map<String, Maintenance> maintenance = new LinkedHashMap<>();
    /** Job history entries moved by the user: entry id to the job it now belongs to. */
    final Map<String, String> movedHistory = new LinkedHashMap<>();

    String minimumAppVersion;
    /** Paths (after api/v1/) whose next request fails with 500, once each. */
    final Set<String> failNext = new HashSet<>();
    int tokenLifetimeSeconds = 3600;
    private long seq;

    static String key(String partNumber, String serialNumber, String dateCode) {
        return partNumber + "|" + serialNumber + "|" + (dateCode == null ? "" : dateCode);
    }

    /** Whether two keys name one sprayer: a blank date code on either side is not known yet, so part and serial number decide. */
    static boolean sameSprayer(String a, String b) {
        int i = a.lastIndexOf('|'), j = b.lastIndexOf('|');
        return a.equals(b) || a.substring(0, i).equals(b.substring(0, j)) && (i == a.length() - 1 || j == b.length() - 1);
    }

    synchronized String newId() { return String.format("5f%022x", ++seq); }
    synchronized long nextNumber() { return ++seq; }

    private synchronized <T> List<T> copy(Iterable<T> all, Predicate<T> keep) {
        List<T> out = new ArrayList<>();
        for (T t : all) if (keep.test(t)) out.add(t);
        return out;
    }

    // ---- accessors for tests ----
    public List<User> users() { return copy(users.values(), u -> true); }
    public synchronized User user(String id) { return users.get(id); }
    /** The account registered under this phone; the country code may be given with or without "+". */
    public synchronized User findUserByPhone(String countryPhoneCode, String phoneNumber) {
        String k = RestServer.digits(countryPhoneCode) + "|" + RestServer.digits(phoneNumber);
        for (User u : users.values())
            if (k.equals(RestServer.digits(u.countryPhoneCode) + "|" + RestServer.digits(u.phoneNumber))) return u;
        return null;
    }
    public synchronized User findUserByEmail(String email) {
        for (User u : users.values()) if (u.email != null && u.email.equalsIgnoreCase(email)) return u;
        return null;
    }
    public List<Company> companies() { return copy(companies.values(), c -> true); }
    public List<Member> members(String companyId) { return copy(members, m -> m.companyId.equals(companyId)); }
    public List<Distributor> distributors() { return copy(distributors.values(), d -> true); }
    public List<Job> jobs() { return copy(jobs.values(), j -> !j.unassigned); }
    public synchronized Job job(String id) { return jobs.get(id); }
    public synchronized Job findJobByName(String name) {
        for (Job j : jobs.values()) if (!j.unassigned && j.name.equals(name)) return j;
        return null;
    }
    public List<FieldReport> fieldReports() { return copy(fieldReports.values(), r -> true); }
    public List<SprayerUnit> sprayerUnits() { return copy(units.values(), u -> true); }
    public List<Assignment> assignments() { return copy(assignments, a -> true); }
    public List<DailyLog> dailyLogs() { return copy(dailyLogs.values(), l -> true); }
    public List<ErrorLog> errorLogs() { return copy(errorLogs.values(), l -> true); }
    public List<Maintenance> maintenance() { return copy(maintenance.values(), m -> true); }
    public List<Mail> mails() { return copy(mails, m -> true); }
    /** The last message sent to this address or phone (a phone as country code + number, digits only). */
    public synchronized Mail lastMailTo(String to) {
        for (int i = mails.size() - 1; i >= 0; i--) if (mails.get(i).to.equalsIgnoreCase(to)) return mails.get(i);
        return null;
    }
    /** The password-reset code last issued for this account, or null. */
    public synchronized String resetCode(String userId) {
        for (int i = resetCodes.size() - 1; i >= 0; i--) if (resetCodes.get(i).userId.equals(userId)) return resetCodes.get(i).code;
        return null;
    }

    // ---- settings for tests ----
    /** Versions below this one must update (Manage/version-store-update answers true); null: never. */
    public synchronized void setMinimumAppVersion(String version) { minimumAppVersion = version; }
    /** Lifetime of access tokens issued from now on (expires_in). */
    public synchronized void setTokenLifetimeSeconds(int seconds) { tokenLifetimeSeconds = seconds; }
    /** The next request to this path (after api/v1/, e.g. "Countries") answers 500, once. */
    public synchronized void failNextRequest(String path) { failNext.add(path); }
    synchronized boolean takeFailure(String path) { return failNext.remove(path); }
    /** Makes every access token issued so far expired, so the next authorised call gets a 401. */
    public synchronized void expireAccessTokens() {
        for (Token t : tokens.values()) if (!t.refresh) t.expiresAt = 0;
    }
}
