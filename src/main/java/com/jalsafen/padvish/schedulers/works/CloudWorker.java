/*
 * Background work that starts APService in the foreground with extras requesting a device-info
 * upload and a crash-log send, and reports success as soon as the start call returns.
 */
package com.jalsafen.padvish.schedulers.works;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.jalsafen.padvish.app.services.APService;

public class CloudWorker extends Worker
{
	Context context;
	public CloudWorker(@NonNull Context context, @NonNull WorkerParameters workerParams)
	{
		super(context, workerParams);
		this.context=context;
	}

	@NonNull
	@Override
	public Result doWork()
	{
		Intent itemService = new Intent(context, APService.class);
		itemService.putExtra("message_send_device_info_to_analyzer_cloud_data_server_extra_key", 1);
		itemService.putExtra("message_send_crash_log_to_server_key",1);

		context.startForegroundService(itemService);

		// Success does not depend on what the service later does with the request.
		return Result.success();
	}
}
