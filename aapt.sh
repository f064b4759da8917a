#!/usr/bin/env bash
# Run by Maven (pom.xml) before compiling. $1: the app's aar libraries, $2: every aar the tests
# see, each a ':'-separated list of paths. Each aar's classes.jar goes to the classes of the app
# (or of the tests alone); Debian's aapt builds the resources apk from the app's and the app's
# libraries' res/, with an R class for the app and one for each library package.
set -e
target=target
rm -rf $target/aar
mkdir -p $target/aar $target/classes $target/test-classes/com/android/tools $target/generated-sources/r
res=() packages=() n=0
for aar in ${2//:/ }; do
    n=$((n + 1))
    dir=$target/aar/$n
    unzip -qo "$aar" -d $dir
    if [[ ":$1:" != *":$aar:"* ]]; then
        [ -f $dir/classes.jar ] && unzip -qo $dir/classes.jar -d $target/test-classes
        continue
    fi
    [ -f $dir/classes.jar ] && unzip -qo $dir/classes.jar -d $target/classes
    [ -d $dir/res ] && res+=(-S $dir/res)
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $dir/AndroidManifest.xml | head -n 1)
    [[ $package == android.arch.* ]] || packages+=($package)
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $target/generated-sources/r \
    -F $target/resources.ap_ --extra-packages "$extra"
cat > $target/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=browser.forr.android
EOF
