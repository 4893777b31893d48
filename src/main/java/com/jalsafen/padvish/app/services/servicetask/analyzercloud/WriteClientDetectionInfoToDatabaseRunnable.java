/*
 * Builds a detection-info row for each active malware record and inserts them all into the client
 * detection-info table. run creates the ClientDetectionInfoRepository, and calculateDetectionInfo
 * reads the active records from MalwaresRepository and maps each one. The resulting list is
 * inserted in a single insertList call. The whole job runs on whatever thread calls run.
 */
package com.jalsafen.padvish.app.services.servicetask.analyzercloud;

import android.content.Context;

import com.jalsafen.padvish.databases.entities.ClientDetectionInfoEntity;
import com.jalsafen.padvish.databases.entities.MalwareEntity;
import com.jalsafen.padvish.databases.repositories.ClientDetectionInfoRepository;
import com.jalsafen.padvish.databases.repositories.MalwaresRepository;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.enums.AnalyzerCloudCloudDataType;
import com.jalsafen.padvish.utilities.enums.EntityProfileType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WriteClientDetectionInfoToDatabaseRunnable implements Runnable {

    private final Context context;

    private ClientDetectionInfoRepository clientDetectionInfoRepository;

    public WriteClientDetectionInfoToDatabaseRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        calculateDetectionInfoAndInsertToDatabase();
    }

    private void calculateDetectionInfoAndInsertToDatabase() {
        clientDetectionInfoRepository = new ClientDetectionInfoRepository(context);
        // With no active malware records the list is empty, and insertList receives an empty list.
        List<ClientDetectionInfoEntity> listClientDetectionInfo = calculateDetectionInfo(context);
        clientDetectionInfoRepository.insertList(listClientDetectionInfo);
    }

    private List<ClientDetectionInfoEntity> calculateDetectionInfo(Context context) {
        MalwaresRepository malwaresRepository = new MalwaresRepository(context);
        ClientDetectionInfoEntity clientDetectionInfo;
        List<ClientDetectionInfoEntity> clientDetectionInfoList = new ArrayList<>();
        final List<MalwareEntity> listMalwareFileInfo = malwaresRepository.watchAllActiveMalwares();
        for (MalwareEntity malwareFileInfo : listMalwareFileInfo) {
            // App and file entries differ only in how size and profile type are found. An entry is
            // treated as an app when its type string equals the APP constant's name; a null type
            // throws here.
            if (malwareFileInfo.getType().equals(EntityProfileType.APP.name())) {
                long[] appSize;
                // Only the first element of the returned array is stored as the size.
                appSize = Utilities.getAppSize(context, malwareFileInfo.getPackageName());
                // Each row is stamped with the current time and a false flag, and its remaining
                // fields are copied from the malware record.
                clientDetectionInfo = new ClientDetectionInfoEntity(
                        malwareFileInfo.getAppName(),
                        malwareFileInfo.getPackageName(),
                        malwareFileInfo.getFileAddress(),
                        EntityProfileType.APP.getValue(),
                        AnalyzerCloudCloudDataType.DETECTION_INFO.getValue(),
                        malwareFileInfo.getVersion(),
                        appSize[0],
                        malwareFileInfo.getMd5(),
                        malwareFileInfo.getSha1(),
                        malwareFileInfo.getSha256(),
                        -100,
                        malwareFileInfo.getSeverity(),
                        "",
                        malwareFileInfo.getDateOfEvent(),
                        false,
                        System.currentTimeMillis()
                );
            } else {
                // Non-app entries are sized from the file at their stored path; File.length
                // returns 0 if the file no longer exists.
                File file = new File(malwareFileInfo.getFileAddress());
                // EntityProfileType.valueOf needs the stored type to match a constant name
                // exactly. Otherwise it throws IllegalArgumentException, and the whole batch fails
                // before anything is inserted.
                clientDetectionInfo = new ClientDetectionInfoEntity(
                        malwareFileInfo.getAppName(),
                        malwareFileInfo.getPackageName(),
                        malwareFileInfo.getFileAddress(),
                        EntityProfileType.valueOf(malwareFileInfo.getType()).getValue(),
                        AnalyzerCloudCloudDataType.DETECTION_INFO.getValue(),
                        malwareFileInfo.getVersion(),
                        file.length(),
                        malwareFileInfo.getMd5(),
                        malwareFileInfo.getSha1(),
                        malwareFileInfo.getSha256(),
                        -100,
                        malwareFileInfo.getSeverity(),
                        "",
                        malwareFileInfo.getDateOfEvent(),
                        false,
                        System.currentTimeMillis()
                );
            }
            clientDetectionInfoList.add(clientDetectionInfo);
        }
        return clientDetectionInfoList;
    }
}
