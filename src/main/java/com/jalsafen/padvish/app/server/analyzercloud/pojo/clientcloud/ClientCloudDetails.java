/*
 * Turns the entity's comma-separated detection text into a structured detection record with an
 * access type, a scan type and a list of rules. The constructor builds a ClientCloudDetection,
 * fills it through its setters and stores it. Each rule carries only an index and a name, and its
 * other five fields are set to empty strings.
 */
package com.jalsafen.padvish.app.server.analyzercloud.pojo.clientcloud;

import com.jalsafen.padvish.databases.entities.ClientCloudEntity;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ClientCloudDetails {
    @SerializedName("Detection")
    private ClientCloudDetection detection;

    public ClientCloudDetails(ClientCloudEntity clientCloudEntity) {
        ClientCloudDetection clientCloudDetection = new ClientCloudDetection();
        clientCloudDetection.setAccessType(clientCloudEntity.getAccessType());
        clientCloudDetection.setScanType(clientCloudEntity.getScanType());
        List<ClientCloudDetection.ClientCloudRule> RulesList = new ArrayList<>();
        // getDetection must not return null. String.split drops trailing empty pieces, so "a,b,"
        // gives two rules, while an empty string gives one rule with an empty name.
        String[] splitRules = clientCloudEntity.getDetection().split(",");
        for (int i = 0; i < splitRules.length; i++) {
            // The rule ID is the zero-based position of the piece: "x,y" yields rules ("0", "x")
            // and ("1", "y").
            RulesList.add(new ClientCloudDetection.ClientCloudRule(String.valueOf(i), splitRules[i], "", "", "", "", ""));
        }
        clientCloudDetection.setRules(RulesList);
        setDetection(clientCloudDetection);
    }

    public void setDetection(ClientCloudDetection detection) {
        this.detection = detection;
    }

    public static class ClientCloudDetection {
        @SerializedName("AccessType")
        String AccessType;
        @SerializedName("Rules")
        List<ClientCloudRule> Rules;
        @SerializedName("ScanType")
        String ScanType;

        public void setAccessType(String accessType) {
            AccessType = accessType;
        }

        public void setScanType(String scanType) {
            ScanType = scanType;
        }

        public void setRules(List<ClientCloudRule> rules) {
            Rules = rules;
        }

        /**
         * Filling the unused fields with empty strings rather than nulls keeps every rule key
         * present in Gson's output.
         */
        public static class ClientCloudRule {
            @SerializedName("ID")
            String ID;
            @SerializedName("Name")
            String Name;
            @SerializedName("Severity")
            String Severity;
            @SerializedName("Status")
            String Status;
            @SerializedName("Type")
            String Type;
            @SerializedName("Category")
            String Category;
            @SerializedName("Ruleset")
            String Ruleset;

            public ClientCloudRule(String ID, String name, String severity, String status, String type, String category, String ruleset) {
                this.ID = ID;
                Name = name;
                Severity = severity;
                Status = status;
                Type = type;
                Category = category;
                Ruleset = ruleset;
            }
        }
    }
}
