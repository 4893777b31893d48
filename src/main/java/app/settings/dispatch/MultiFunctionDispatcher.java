package app.settings.dispatch;

import com.jalsafen.padvish.app.scanner.afterinstall.APActivityAppScanAfterInstallScanning;
import com.jalsafen.padvish.app.scanner.mainscan.APActivityScan;
import com.jalsafen.padvish.app.server.cloudscanner.pojo.CloudScanClientResponseWrapperModel;
import com.jalsafen.padvish.app.services.servicetask.scantask.ScanAfterInstallRunnable;
import com.jalsafen.padvish.app.settings.APActivityPermissionsListStatus;
import com.jalsafen.padvish.app.settings.APActivitySettings;
import com.jalsafen.padvish.app.settings.APActivitySettingsNew;
import com.jalsafen.padvish.app.settings.APAdapterSetting;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

import java.security.GeneralSecurityException;

import result.ActivityResult;
import result.Callback;

import serialization.KeyMessage;
import serialization.KeyParseFunction;
import serialization.KeyRequest;
import serialization.KeySerialization;
import serialization.PrimitiveFactory;

import mac.CmacParameters;
import mac.HmacParams;
import mac.HmacSerialization;
import mac.MacKey;
import mac.OutputPrefixConverter;

import proto.AesCmacKeyProto;
import proto.HmacKeyProto;

import primitives.AesCmacKeyManagerImpl;

import rx.ResultHandler;

import keys.KeyResult;

import builders.AesCmacKeyTag;
import builders.AesCmacParametersTag;
import builders.HmacKeyTag;
import builders.KeyBuilder;

import ui.ViewInsetsHelper;

import util.ByteEncoder;

import hmac.HmacParamsBuilder;

/**
 * One instance plays several roles, and kind picks the body for whichever interface method is
 * called. The same kind number means different things in parseKey, apply and accept.
 */
public final class MultiFunctionDispatcher
   implements Callback,
   APAdapterSetting.clickSetting,
   KeyParseFunction,
   PrimitiveFactory,
   ResultHandler {
   // Selects which of the merged callback bodies runs.
   public final int kind;

   public MultiFunctionDispatcher(int kind) {
      this.kind = kind;
   }

   @Override
   public KeyResult parseKey(KeyMessage message) throws GeneralSecurityException {
      switch (this.kind) {
         case 2: {
            KeyRequest request = (KeyRequest) message;
            if (!request.typeUrl.equals("type.googleapis.com/google.crypto.tink.AesCmacKey")) {
               throw new IllegalArgumentException("Wrong type URL in call to AesCmacParameters.parseParameters");
            }
            try {
               AesCmacKeyProto proto = AesCmacKeyProto.parseFrom(request.value, ExtensionRegistryLite.getEmptyRegistry());
               // This GeneralSecurityException is not in the catch list, so it propagates with its
               // own message rather than the generic parsing failure.
               if (proto.getVersion() != 0) {
                  throw new GeneralSecurityException("Only version 0 keys are accepted");
               }
               KeyBuilder parametersBuilder = new KeyBuilder((AesCmacParametersTag) null);
               // Key size comes from the stored key bytes, not from the params message: a 16-byte
               // key value yields keySizeBytes 16.
               parametersBuilder.setKeySizeBytes(proto.getKeyValue().size());
               parametersBuilder.setTagSizeBytes(proto.getParams().getTagSize());
               // On the parameters builder, variantOrId holds the output-prefix variant. The key
               // builder below reuses the same field for the id requirement.
               parametersBuilder.variantOrId = OutputPrefixConverter.toCmacVariant(request.outputPrefixType);
               CmacParameters parameters = parametersBuilder.buildParameters();
               KeyBuilder keyBuilder = new KeyBuilder((AesCmacKeyTag) null);
               keyBuilder.parameters = parameters;
               byte[] keyBytes = proto.getKeyValue().toByteArray();
               keyBuilder.secret = new ViewInsetsHelper(27, ByteEncoder.copyFrom(keyBytes));
               keyBuilder.variantOrId = request.idRequirement;
               return keyBuilder.buildCmacKey();
            } catch (InvalidProtocolBufferException | IllegalArgumentException e) {
               throw new GeneralSecurityException("Parsing AesCmacKey failed");
            }
         }
         default: {
            KeyRequest request = (KeyRequest) message;
            KeySerialization serialization = HmacSerialization.keySerialization;
            if (!request.typeUrl.equals("type.googleapis.com/google.crypto.tink.HmacKey")) {
               throw new IllegalArgumentException("Wrong type URL in call to HmacProtoSerialization.parseKey");
            }
            try {
               HmacKeyProto proto = HmacKeyProto.parseFrom(request.value, ExtensionRegistryLite.getEmptyRegistry());
               if (proto.getVersion() != 0) {
                  throw new GeneralSecurityException("Only version 0 keys are accepted");
               }
               HmacParamsBuilder paramsBuilder = new HmacParamsBuilder(13);
               paramsBuilder.keySize = proto.getKeyValue().size();
               paramsBuilder.tagSize = proto.getParams().getTagSize();
               // The hash type and variant conversions sit inside the try, so an
               // IllegalArgumentException from them also becomes "Parsing HmacKey failed".
               paramsBuilder.hashType = HmacSerialization.toHashType(proto.getParams().getHash());
               paramsBuilder.variant = HmacSerialization.toVariant(request.outputPrefixType);
               HmacParams parameters = paramsBuilder.build();
               KeyBuilder keyBuilder = new KeyBuilder((HmacKeyTag) null);
               keyBuilder.parameters = parameters;
               byte[] keyBytes = proto.getKeyValue().toByteArray();
               keyBuilder.secret = new ViewInsetsHelper(27, ByteEncoder.copyFrom(keyBytes));
               keyBuilder.variantOrId = request.idRequirement;
               return keyBuilder.buildHmacKey();
            } catch (InvalidProtocolBufferException | IllegalArgumentException e) {
               throw new GeneralSecurityException("Parsing HmacKey failed");
            }
         }
      }
   }

   @Override
   public Object apply(Object input) {
      switch (this.kind) {
         case 0:
            return APActivityAppScanAfterInstallScanning.extractCloudResults((CloudScanClientResponseWrapperModel)input);
         case 1:
            return APActivityScan.toCloudResultObservable((CloudScanClientResponseWrapperModel)input);
         case 2:
            return APActivityScan.castToPackageInfo(input);
         default:
            return ScanAfterInstallRunnable.toCloudResults((CloudScanClientResponseWrapperModel)input);
      }
   }

   @Override
   public void accept(Object result) {
      switch (this.kind) {
         case 0:
            APActivityPermissionsListStatus.resetAskDialogShowing((ActivityResult)result);
            break;
         case 1:
            APActivityPermissionsListStatus.ignoreResult((ActivityResult)result);
            break;
         case 2:
            APActivitySettings.onPermissionDialogDismissed((ActivityResult)result);
            break;
         case 3:
            APActivitySettings.ignoreActivityResult((ActivityResult)result);
            break;
         case 5:
            APActivitySettingsNew.onAskPermissionDialogDismissed((ActivityResult)result);
            break;
         default:
            APActivitySettingsNew.ignoreLauncherResult((ActivityResult)result);
      }
   }

   @Override
   public Object convert(KeyResult key) throws GeneralSecurityException {
      MacKey macKey = (MacKey) key;
      return new AesCmacKeyManagerImpl();
   }
}
