/*
 * Serves several unrelated callback interfaces from one class, and most methods switch on the kind
 * fixed at construction. As a Tink key parser it turns a proto key serialization into an AES-CMAC
 * key for kind 2 or an HMAC key for any other kind, using the private mappers at the bottom to
 * translate proto enums into parameter enums. As an Rx function it converts a cloud-scan response
 * wrapper. As an activity-result callback it forwards results to permission or settings handlers.
 * As a primitive constructor it builds a chunked AES-CMAC from a key whatever the kind.
 */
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

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.crypto.tink.internal.Serialization;
import com.google.crypto.tink.internal.KeyParser;
import com.google.crypto.tink.internal.ProtoKeySerialization;
import com.google.crypto.tink.internal.PrimitiveConstructor;

import com.google.crypto.tink.mac.AesCmacParameters;
import com.google.crypto.tink.mac.HmacParameters;
import com.google.crypto.tink.proto.OutputPrefixType;
import com.google.crypto.tink.proto.HashType;

import com.google.crypto.tink.mac.internal.ChunkedAesCmacImpl;

import io.reactivex.rxjava3.functions.Function;

import com.google.crypto.tink.Key;
import com.google.crypto.tink.SecretKeyAccess;

import com.google.crypto.tink.mac.AesCmacKey;
import com.google.crypto.tink.mac.HmacKey;

import com.google.crypto.tink.InsecureSecretKeyAccess;

import com.google.crypto.tink.util.SecretBytes;

public final class MultiFunctionDispatcher
   implements ActivityResultCallback,
   KeyParser.KeyParsingFunction,
   PrimitiveConstructor.PrimitiveConstructionFunction,
   Function {
   // Selects which of the merged callback bodies runs.
   public final int kind;

   /**
    * The kind is stored once and is only read to pick a branch inside each callback, so the number
    * passed here decides the behavior of every interface method that switches on it.
    */
   public MultiFunctionDispatcher(int kind) {
      this.kind = kind;
   }

   /**
    * Parses in a fixed order: check the type URL, decode the proto value, reject non-zero
    * versions, derive parameters from the stored key and its params, then build the key with the
    * serialization's id requirement.
    */
   @Override
   public Key parseKey(Serialization message, SecretKeyAccess access) throws GeneralSecurityException {
      switch (this.kind) {
         case 2: {
            ProtoKeySerialization request = (ProtoKeySerialization) message;
            // The type URL mismatch is thrown before the try block, so it reaches the caller as
            // IllegalArgumentException and is not turned into GeneralSecurityException.
            if (!request.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.AesCmacKey")) {
               throw new IllegalArgumentException("Wrong type URL in call to AesCmacParameters.parseParameters");
            }
            try {
               // The empty extension registry decodes the bytes without extensions; malformed
               // bytes raise InvalidProtocolBufferException, which the catch below converts.
               com.google.crypto.tink.proto.AesCmacKey proto = com.google.crypto.tink.proto.AesCmacKey.parseFrom(request.getValue(), ExtensionRegistryLite.getEmptyRegistry());
               // This GeneralSecurityException is not one of the types the catch clause
               // intercepts, so it reaches the caller with its own message.
               if (proto.getVersion() != 0) {
                  throw new GeneralSecurityException("Only version 0 keys are accepted");
               }
               AesCmacParameters.Builder parametersBuilder = AesCmacParameters.builder();
               // Key size is derived from the stored key material rather than from a separate
               // field; for example, a 16-byte key value yields a key size of 16.
               parametersBuilder.setKeySizeBytes(proto.getKeyValue().size());
               parametersBuilder.setTagSizeBytes(proto.getParams().getTagSize());
               // The output-prefix type gives the parameters' variant; the key builder below takes
               // the id requirement.
               parametersBuilder.setVariant(toCmacVariant(request.getOutputPrefixType()));
               AesCmacParameters parameters = parametersBuilder.build();
               AesCmacKey.Builder keyBuilder = AesCmacKey.builder();
               keyBuilder.setParameters(parameters);
               byte[] keyBytes = proto.getKeyValue().toByteArray();
               // The raw key bytes are wrapped in SecretBytes with the insecure access token,
               // because the parser has to read the material directly out of the proto.
               keyBuilder.setAesKeyBytes(SecretBytes.copyFrom(keyBytes, InsecureSecretKeyAccess.get()));
               // The id requirement is taken from the serialization, not from the decoded proto
               // value.
               keyBuilder.setIdRequirement(request.getIdRequirementOrNull());
               return keyBuilder.build();
            } catch (InvalidProtocolBufferException | IllegalArgumentException e) {
               throw new GeneralSecurityException("Parsing AesCmacKey failed");
            }
         }
         // Every kind except 2 parses HMAC keys. The steps match the AES-CMAC branch, plus a
         // hash-type mapping.
         default: {
            ProtoKeySerialization request = (ProtoKeySerialization) message;
            if (!request.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.HmacKey")) {
               throw new IllegalArgumentException("Wrong type URL in call to HmacProtoSerialization.parseKey");
            }
            try {
               com.google.crypto.tink.proto.HmacKey proto = com.google.crypto.tink.proto.HmacKey.parseFrom(request.getValue(), ExtensionRegistryLite.getEmptyRegistry());
               if (proto.getVersion() != 0) {
                  throw new GeneralSecurityException("Only version 0 keys are accepted");
               }
               HmacParameters.Builder paramsBuilder = HmacParameters.builder();
               paramsBuilder.setKeySizeBytes(proto.getKeyValue().size());
               paramsBuilder.setTagSizeBytes(proto.getParams().getTagSize());
               // The proto hash enum is translated separately; an unsupported value aborts parsing
               // with GeneralSecurityException before any key is built.
               paramsBuilder.setHashType(toHashType(proto.getParams().getHash()));
               paramsBuilder.setVariant(toHmacVariant(request.getOutputPrefixType()));
               HmacParameters parameters = paramsBuilder.build();
               HmacKey.Builder keyBuilder = HmacKey.builder();
               keyBuilder.setParameters(parameters);
               byte[] keyBytes = proto.getKeyValue().toByteArray();
               keyBuilder.setKeyBytes(SecretBytes.copyFrom(keyBytes, InsecureSecretKeyAccess.get()));
               keyBuilder.setIdRequirement(request.getIdRequirementOrNull());
               return keyBuilder.build();
            } catch (InvalidProtocolBufferException | IllegalArgumentException e) {
               throw new GeneralSecurityException("Parsing HmacKey failed");
            }
         }
      }
   }

   /**
    * Kind 0 hands the response to the after-install scanning screen's extractor, and every other
    * kind uses the after-install runnable's converter. The input must be a
    * CloudScanClientResponseWrapperModel or the cast throws.
    */
   @Override
   public Object apply(Object input) {
      switch (this.kind) {
         case 0:
            return APActivityAppScanAfterInstallScanning.extractCloudResults((CloudScanClientResponseWrapperModel)input);
         default:
            return ScanAfterInstallRunnable.toCloudResults((CloudScanClientResponseWrapperModel)input);
      }
   }

   /**
    * Only kinds 0, 1 and 3 act; any other kind, including 2, receives the result and does nothing
    * with it.
    */
   @Override
   public void onActivityResult(Object result) {
      switch (this.kind) {
         case 0:
            APActivityPermissionsListStatus.resetAskDialogShowing((ActivityResult)result);
            break;
         case 1:
            APActivityPermissionsListStatus.ignoreResult((ActivityResult)result);
            break;
         case 3:
            APActivitySettings.ignoreActivityResult((ActivityResult)result);
            break;
      }
   }

   /**
    * Does not consult kind: every call casts the key to AesCmacKey and wraps it in the chunked
    * AES-CMAC implementation, so a key of another type raises ClassCastException.
    */
   @Override
   public Object constructPrimitive(Key key) throws GeneralSecurityException {
      return new ChunkedAesCmacImpl((AesCmacKey) key);
   }

   /**
    * Maps output-prefix types onto AES-CMAC variants, with RAW becoming NO_PREFIX; any other value
    * is rejected, and its numeric code goes into the message.
    */
   private static AesCmacParameters.Variant toCmacVariant(OutputPrefixType type) throws GeneralSecurityException {
      switch (type) {
         case TINK: return AesCmacParameters.Variant.TINK;
         case CRUNCHY: return AesCmacParameters.Variant.CRUNCHY;
         case LEGACY: return AesCmacParameters.Variant.LEGACY;
         case RAW: return AesCmacParameters.Variant.NO_PREFIX;
         default: throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + type.getNumber());
      }
   }

   /**
    * Uses the same mapping as toCmacVariant but produces HMAC variants; the two methods stay
    * separate because the variant enums are distinct types.
    */
   private static HmacParameters.Variant toHmacVariant(OutputPrefixType type) throws GeneralSecurityException {
      switch (type) {
         case TINK: return HmacParameters.Variant.TINK;
         case CRUNCHY: return HmacParameters.Variant.CRUNCHY;
         case LEGACY: return HmacParameters.Variant.LEGACY;
         case RAW: return HmacParameters.Variant.NO_PREFIX;
         default: throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + type.getNumber());
      }
   }

   /**
    * Accepts only the five SHA hashes listed; any other proto hash value fails, and its numeric
    * code goes into the message.
    */
   private static HmacParameters.HashType toHashType(HashType hash) throws GeneralSecurityException {
      switch (hash) {
         case SHA1: return HmacParameters.HashType.SHA1;
         case SHA224: return HmacParameters.HashType.SHA224;
         case SHA256: return HmacParameters.HashType.SHA256;
         case SHA384: return HmacParameters.HashType.SHA384;
         case SHA512: return HmacParameters.HashType.SHA512;
         default: throw new GeneralSecurityException("Unable to parse HashType: " + hash.getNumber());
      }
   }
}
