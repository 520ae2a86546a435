# Unpacks the AARs that Maven copied to target/aar: their classes go to target/classes, their res/
# and packages go to Debian's aapt, which writes every R class and the resource apk for Robolectric.
set -e
T=target; mkdir -p $T/aarx $T/classes $T/generated-sources/r
S=""; P="com.privebex.goact.modeling3d:com.huawei.hms.objreconstruct:com.huawei.hms.materialgeneratesdk"
for a in $T/aar/*.aar; do
  n=$(basename $a .aar); d=$T/aarx/$n; mkdir -p $d; (cd $d && unzip -qo ../../aar/$n.aar)
  # This aapt reads neither <id name="x"/> nor the API 31 attribute android:lStar.
  [ -d $d/res ] && find $d/res -name "*.xml" -path "*values*" -exec sed -i -E "s#<id name=(\"[^\"]*\") */>#<item type=\"id\" name=\1/>#g" {} +
  [ -d $d/res ] && find $d/res -name "*.xml" -exec sed -i -E -e "/<attr name=\"android:lStar\" *\/>/d" -e "s# android:lStar=\"[^\"]*\"##g" {} +
  [ -f $d/classes.jar ] && (cd $T/classes && unzip -qo ../aarx/$n/classes.jar)
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then S="$S -S $d/res"; fi
  pk=$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | head -1 | cut -d'"' -f2)
  P="$P:$pk"
done
aapt package -f -m --auto-add-overlay --extra-packages $P -M src/main/AndroidManifest.xml -S src/main/res $S -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_
