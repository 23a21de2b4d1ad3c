// Stand-in for the older app's medication endpoints (the REST backend is not available): a user's
// medications, the doses (activities) their schedules give, taking and undoing a dose, as-needed doses,
// stop and restart, and the daily adherence the dashboard charts. Dates are "yyyy-MM-dd'T'HH:mm:ss" in UTC
// (times of day "HH:mm:ss"); calls carry the older app's "AuthToken" header.
package backend;

import backend.BackendServer.Auth;
import backend.BackendServer.Call;
import backend.BackendServer.Reply;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static backend.BackendServer.JSON;

public class OlderAppMedicationRoutes implements BackendServer.Routes {
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final String MEDICATIONS = "olderMedication";
    private static final String DOSES = "olderMedicationActivity";
    /** Doses are made for at most this many days of a schedule. */
    private static final int MOST_DAYS = 400;

    private interface Answer {
        Reply get() throws Exception;
    }

    @Override
    public void register(BackendServer s) {
        String user = "/users/{user_id}/medications";
        s.route("GET", user + "/activities", Auth.NONE, c -> signedIn(c, () -> doses(c)));
        s.route("GET", user + "/adherences", Auth.NONE, c -> signedIn(c, () -> adherences(c)));
        s.route("GET", user, Auth.NONE, c -> signedIn(c, () -> Reply.ok(new ArrayList<>(medications(c).values()))));
        s.route("POST", user, Auth.NONE, c -> signedIn(c, () -> add(c)));
        s.route("PUT", user + "/{medication_id}/stop", Auth.NONE, c -> signedIn(c, () -> stop(c)));
        s.route("PUT", user + "/{medication_id}/activities/{activity_id}/consume", Auth.NONE, c -> signedIn(c, () -> consume(c)));
        s.route("POST", user + "/{medication_id}/activities", Auth.NONE, c -> signedIn(c, () -> takeAsNeeded(c)));
        s.route("PUT", user + "/{medication_id}", Auth.NONE, c -> signedIn(c, () -> edit(c)));
        s.route("DELETE", user + "/{medication_id}", Auth.NONE, c -> signedIn(c, () -> delete(c)));
    }

    /** Runs the answer only for the signed-in owner of the path's user id; 403 otherwise. */
    private Reply signedIn(Call c, Answer answer) throws Exception {
        String token = c.header("AuthToken");
        BackendServer.Token known = token == null ? null : c.server.authTokens.get(token);
        if (known == null || known.expiresAtMillis < System.currentTimeMillis()) return Reply.error(403, "Not signed in");
        if (!known.uid.equals(c.param("user_id"))) return Reply.error(403, "Not this user's data");
        c.uid = known.uid;
        return answer.get();
    }

    private Map<String, ObjectNode> medications(Call c) {
        return c.server.collection(c.uid, MEDICATIONS);
    }

    private Map<String, ObjectNode> doseStore(Call c) {
        return c.server.collection(c.uid, DOSES);
    }

    private Reply add(Call c) throws Exception {
        ObjectNode medication = (ObjectNode) c.json();
        String id = c.server.newId();
        medication.put("identifier", id).put("active", true).put("stopped", false);
        // the app reads a last-taken time for every medication: until a dose is taken, the time it was added
        if (!medication.hasNonNull("lastConsumedTime")) {
            medication.put("lastConsumedTime", LocalDateTime.now(ZoneOffset.UTC).format(DATE_TIME));
        }
        medications(c).put(id, medication);
        scheduleDoses(c, medication);
        return Reply.ok(medication);
    }

    private Reply edit(Call c) throws Exception {
        String id = c.param("medication_id");
        ObjectNode stored = medications(c).get(id);
        if (stored == null) return Reply.error(404, "No such medication");
        ObjectNode medication = (ObjectNode) c.json();
        medication.put("identifier", id).put("active", stored.path("active").asBoolean(true))
                .put("stopped", stored.path("stopped").asBoolean(false));
        if (stored.has("lastConsumedTime")) medication.set("lastConsumedTime", stored.get("lastConsumedTime"));
        medications(c).put(id, medication);
        // doses not taken yet follow the new schedule; taken ones stay
        doseStore(c).values().removeIf(dose -> id.equals(dose.path("medication").path("identifier").asText())
                && !dose.path("consumed").asBoolean());
        scheduleDoses(c, medication);
        return Reply.ok(medication);
    }

    private Reply delete(Call c) {
        String id = c.param("medication_id");
        if (medications(c).remove(id) == null) return Reply.error(404, "No such medication");
        doseStore(c).values().removeIf(dose -> id.equals(dose.path("medication").path("identifier").asText()));
        return Reply.text(200, "");
    }

    /** "stop" (stopping) or "value" (restarting) says whether the medication is stopped. */
    private Reply stop(Call c) {
        ObjectNode medication = medications(c).get(c.param("medication_id"));
        if (medication == null) return Reply.error(404, "No such medication");
        String flag = c.query("stop") != null ? c.query("stop") : c.query("value");
        medication.put("stopped", Boolean.parseBoolean(flag));
        return Reply.text(200, "");
    }

    /** The doses scheduled from "from" to "to" of the medications not stopped, and every dose taken. */
    private Reply doses(Call c) throws Exception {
        String from = c.query("from"), to = c.query("to");
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode dose : doseStore(c).values()) {
            String scheduled = dose.path("scheduledDate").asText();
            if (from != null && scheduled.compareTo(from) < 0 || to != null && scheduled.compareTo(to) > 0) continue;
            ObjectNode medication = medications(c).get(dose.path("medication").path("identifier").asText());
            if (medication == null) continue;
            if (medication.path("stopped").asBoolean() && !dose.path("consumed").asBoolean()) continue;
            dose.set("medication", medication.deepCopy());
            found.add(dose);
        }
        found.sort((a, b) -> a.path("scheduledDate").asText().compareTo(b.path("scheduledDate").asText()));
        return Reply.ok(found);
    }

    /** Takes (consumed true) or undoes (false) a dose, as the body says. */
    private Reply consume(Call c) throws Exception {
        ObjectNode dose = doseStore(c).get(c.param("activity_id"));
        if (dose == null) return Reply.error(404, "No such dose");
        boolean consumed = c.json().path("consumed").asBoolean();
        String now = LocalDateTime.now(ZoneOffset.UTC).format(DATE_TIME);
        dose.put("consumed", consumed).put("amended", true).put("amendedDate", now);
        if (consumed) {
            dose.put("consumedDate", now);
            ObjectNode medication = medications(c).get(c.param("medication_id"));
            if (medication != null) medication.put("lastConsumedTime", now);
        }
        return Reply.text(200, "");
    }

    /** Records an as-needed dose taken now and answers with it. */
    private Reply takeAsNeeded(Call c) throws Exception {
        ObjectNode medication = medications(c).get(c.param("medication_id"));
        if (medication == null) return Reply.error(404, "No such medication");
        String now = LocalDateTime.now(ZoneOffset.UTC).format(DATE_TIME);
        ObjectNode dose = (ObjectNode) c.json();
        String id = c.server.newId();
        dose.put("identifier", id).put("active", true).put("consumed", true)
                .put("scheduledDate", now).put("consumedDate", now).put("amendedDate", now);
        dose.set("medication", medication.deepCopy());
        doseStore(c).put(id, dose);
        medication.put("lastConsumedTime", now);
        return Reply.ok(dose);
    }

    /** Per day from "from" to "to" ("yyyy-MM-dd"): the share of the scheduled doses taken, in percent. */
    private Reply adherences(Call c) throws Exception {
        String from = c.query("from"), to = c.query("to");
        Map<String, int[]> days = new TreeMap<>();
        for (ObjectNode dose : doseStore(c).values()) {
            ObjectNode medication = medications(c).get(dose.path("medication").path("identifier").asText());
            if (medication == null || medication.path("prn").asBoolean()) continue;
            String day = dose.path("scheduledDate").asText().substring(0, 10);
            if (from != null && day.compareTo(from) < 0 || to != null && day.compareTo(to) > 0) continue;
            if (!dose.path("consumed").asBoolean() && medication.path("stopped").asBoolean()) continue;
            int[] counts = days.computeIfAbsent(day, d -> new int[2]);
            counts[0]++;
            if (dose.path("consumed").asBoolean()) counts[1]++;
        }
        ArrayNode dates = JSON.createArrayNode();
        for (Map.Entry<String, int[]> day : days.entrySet()) {
            dates.addObject().put("date", day.getKey()).put("percentage", day.getValue()[1] * 100.0 / day.getValue()[0]);
        }
        ObjectNode answer = JSON.createObjectNode();
        answer.set("adherenceDates", dates);
        return Reply.ok(answer);
    }

    /**
     * Makes the doses of the medication's schedule: every n days ("DAILY", value n) or on the given
     * weekdays ("WEEKLY", value "1,3" for Monday and Wednesday) from its start to its end date, at each of
     * its times. As-needed medications have none.
     */
    private void scheduleDoses(Call c, ObjectNode medication) {
        JsonNode frequency = medication.path("medicationFrequency");
        String type = frequency.path("frequencyType").asText();
        if (medication.path("prn").asBoolean() || "AS_NEEDED".equals(type)) return;
        LocalDate start = day(frequency.path("startDate").asText(), LocalDate.now());
        LocalDate end = day(frequency.path("endDate").asText(), start);
        String value = frequency.path("frequencyValue").asText("1");
        int interval = "DAILY".equals(type) ? Math.max(1, parse(value)) : 1;
        List<String> weekdays = Arrays.asList(value.split(","));
        int made = 0;
        for (LocalDate day = start; !day.isAfter(end) && made < MOST_DAYS; day = day.plusDays(1), made++) {
            long sinceStart = day.toEpochDay() - start.toEpochDay();
            boolean due = "WEEKLY".equals(type)
                    ? weekdays.contains(String.valueOf(day.getDayOfWeek().getValue()))
                    : sinceStart % interval == 0;
            if (!due) continue;
            for (JsonNode time : frequency.path("medicationFrequencyTimes")) {
                String scheduled = day + "T" + time.path("time").asText("09:00:00");
                ObjectNode dose = JSON.createObjectNode();
                String id = c.server.newId();
                dose.put("identifier", id).put("active", true).put("amended", false).put("amendedDate", scheduled)
                        .put("consumed", false).put("consumedDate", scheduled)
                        .put("doseQuantity", time.path("doseQuantity").asDouble(medication.path("doseQuantity").asDouble(1)))
                        .put("doseUnit", time.path("doseUnit").asText(medication.path("doseUnit").asText("")))
                        .put("notified", false).put("quantity", time.path("quantity").asInt(1))
                        .put("scheduledDate", scheduled);
                dose.set("medication", JSON.createObjectNode().put("identifier", medication.path("identifier").asText()));
                doseStore(c).put(id, dose);
            }
        }
    }

    private static LocalDate day(String dateTime, LocalDate otherwise) {
        return dateTime.length() >= 10 ? LocalDate.parse(dateTime.substring(0, 10)) : otherwise;
    }

    private static int parse(String number) {
        try {
            return Integer.parseInt(number.trim());
        } catch (NumberFormatException e) {
            return 1;
        }
    }
}
